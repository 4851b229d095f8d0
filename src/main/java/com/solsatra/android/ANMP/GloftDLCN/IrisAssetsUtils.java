/*
 * Fetches configuration and asset data over HTTP from an asset service whose base address is
 * chosen at start-up. Initialize stores the client id and picks baseUrl from a stored, shared or
 * fetched datacenter name, so it should run before the asset calls, which build their URLs from
 * baseUrl and clientId. Every request goes through GetDataFromURL, which runs one GET on a worker
 * thread and wraps the status, ETag and body text in an HttpResponseInfo. DownloadData first asks
 * the service for an asset's download URL and then fetches that URL, skipping the second request
 * when the caller's ETag still matches. File helpers and a timed reachability probe sit alongside.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.ServerAddress;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class IrisAssetsUtils {
	/**
	 * Written by the probe thread in canReach and polled by the calling thread; null means no
	 * answer has arrived yet.
	 */
	public static Boolean reachable;
	// IRIS URL
	public static String baseUrl = "https://beta-iris.studio.example:443";
	
	// CLIENT ID
	public static String clientId = "YOUR_CLIENT_ID";

	static String GetDatacenterConfig() {
		String url = "http://eve.studio.example:20001/config/CLIENT_ID/datacenters";
		// Body only, so the returned text is the datacenter configuration document.
		return IrisAssetsUtils.GetDataFromURL(url.replace("CLIENT_ID", clientId), 1, "").getText();
	}

	static HttpResponseInfo GetAssetUrl(String assetName, String etag) {
		String url = "IRIS_URL/assets/CLIENT_ID/ASSET_NAME/url";
		// Method 2 reads both the ETag header and the body; the body is the asset's download URL,
		// which DownloadData then fetches.
		return IrisAssetsUtils.GetDataFromURL(url.replace("IRIS_URL", baseUrl).replace("CLIENT_ID", clientId).replace("ASSET_NAME", assetName), 2, etag);
	}

	// method: 0 = headers only, 1 = body only, 2 = headers and body
	static HttpResponseInfo GetDataFromURL(String url, int method, String... etag) {
		// The worker thread fills in the status code and ETag; this thread sets the text after the
		// Future completes.
		HttpResponseInfo res = new HttpResponseInfo();
		Callable<byte[]> requestCallable = new Callable<byte[]>() {
			@Override
			public byte[] call() {
				final int HTTP_CONNECT_TIMEOUT = 1000;
				final int HTTP_READ_TIMEOUT = 1000;

				byte[] resultBuffer = null;

				boolean onlyHeaders = false;
				boolean completeResponse = false;

				// Methods 0 and 2 read the ETag header, and methods 1 and 2 read the body; for
				// method 0 the callable returns the still-null resultBuffer, so res gets no text.
				if ((method == 2) || (method == 0)) {
					onlyHeaders = true;
				}

				if ((method == 2) || (method == 1)) {
					completeResponse = true;
				}

				try {
					URL target = new URL(ServerAddress.of(url));
					URLConnection fconnection = target.openConnection();
					fconnection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
					fconnection.setReadTimeout(HTTP_READ_TIMEOUT);

					if ((fconnection instanceof HttpURLConnection)) {
						HttpURLConnection connection = (HttpURLConnection)fconnection;

						connection.setAllowUserInteraction(false);
						connection.setInstanceFollowRedirects(true);
						connection.setRequestMethod("GET");
						connection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
						connection.setReadTimeout(HTTP_READ_TIMEOUT);

						connection.connect();
						int responseCode = connection.getResponseCode();

						res.setStatusCode(responseCode);

						// Any status other than 200, such as a 304, jumps to the catch and the
						// callable returns null, so res carries only the status code.
						if (responseCode != 200) {
							throw new Exception();
						}

						if (connection.getHeaderFields().size() > 0) {
							if ((onlyHeaders) && (connection.getHeaderFields().containsKey("ETag"))) {
								res.setEtag(connection.getHeaderField("ETag"));
							}

						}

						InputStream is = null;
						int remaining = -1;

						if (completeResponse) {
							is = connection.getInputStream();
							remaining = connection.getContentLength();
						}

						if (completeResponse) {
							// getContentLength gives -1 when the length is unknown, as with
							// chunked bodies, so the body is read in 4096-byte chunks until read
							// returns 0 or -1.
							if (remaining < 0){
								byte[] bb = new byte[4096];
								
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								while(true){
									int byteRead = is.read(bb);
									if(byteRead <= 0)
										break;
									baos.write(bb, 0, byteRead);
								}
								return baos.toByteArray();
							}else{
								// With a known length the body is read straight into a buffer of
								// that size; e.g. 10000 bytes might arrive as reads of 4096, 4096
								// and 1808, and if the stream ends early the rest of the buffer
								// stays zero.
								resultBuffer = new byte[remaining];
								int offset = 0;
								do {
									int readCount = is.read(resultBuffer, offset, remaining - offset);
									if (readCount <= 0) {
										break;
									}
									offset += readCount;
								} while (offset < remaining);
							}
						}
						return resultBuffer;
					}

					return null;
				}
				catch (Exception ex) {
				}
				return null;
			}
		};
		try {
			// A new single-thread executor serves each request and get() blocks the caller until
			// the callable finishes, so the call is synchronous, with each connect and read
			// limited to one second.
			ExecutorService executorService = Executors.newSingleThreadExecutor();

			Future<byte[]> requestObj = executorService.submit(requestCallable);

			byte[] byteResultBuffer = requestObj.get();

			executorService.shutdown();
			
			// Bytes are decoded with the platform default charset; a null buffer from a
			// headers-only request, an error or a timeout leaves the text unset.
			if(byteResultBuffer != null)
				res.setText(new String(byteResultBuffer));

			return res;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String GetAssetDatabyUrl(String url) {
		// Method 2 reads the ETag and the body, but only the body text is returned.
		HttpResponseInfo responseInfo = IrisAssetsUtils.GetDataFromURL(url, 2);

		return responseInfo.getText();
	}

	public static void Initialize() {
		Initialize("YOUR_CLIENT_ID", true);
	}

	public static void Initialize(String _clientId, boolean checkForDC) {
		clientId = _clientId;

		// A locally saved datacenter name wins; next comes a shared value for this game, wrapped
		// in quotes to match the quoted form tested below; last comes the remote config, fetched
		// only when the network is up.
		String selectedDC = SUtils.ReadFile("/data/data/com.solsatra.android.ANMP.GloftDLCN/files/dc.dat");

		if (selectedDC == null) {
			selectedDC = DataSharing.getSharedValue(SUtils.getGameName() + "_SELECTED_DC");
			if (!TextUtils.isEmpty(selectedDC)) {
				selectedDC = "\"" + selectedDC + "\"";
			} else if (HasNetworkConnection()) {
				selectedDC = GetDatacenterConfig();
			}
			
		}

		// With no source available, the quoted default "mdc" is used, which selects the beta host.
		if (selectedDC == null){
			selectedDC = "\"mdc\"";
		}

		// Substring test on the quoted name: "mdc" or "bob~beta" in quotes picks the beta host and
		// anything else the other host; e.g. a shared value mdc becomes "\"mdc\"" and selects
		// beta.
		baseUrl = (selectedDC.contains("\"mdc\"")) || (selectedDC.contains("\"bob~beta\"")) ? "https://beta-iris.studio.example:443" : "https://bob-iris.studio.example:443";
	}

	public static HttpResponseInfo CheckForUpdateThenDownload() {
		HttpResponseInfo res = new HttpResponseInfo();

		return res;
	}

	private static String GetIrisUrl() {
		String url = "http://vbeta.studio.example:20000/locate?service=asset";
		return IrisAssetsUtils.GetDataFromURL(url, 1).getText();
	}

	public static String DownloadData(String assetName, String etag) {
		String data = "";

		// A null etag is treated as empty so the equals check below cannot throw.
		if (etag == null){
			etag = "";
		}

		HttpResponseInfo responseInfo = GetAssetUrl(assetName, "");

		if (responseInfo != null) {
			// A matching ETag means the asset is unchanged and null is returned; a missing header
			// never equals the string, so it always downloads. A failed URL lookup returns ""
			// instead, so callers can tell the two apart.
			if (!etag.equals(responseInfo.getEtag())) {
				responseInfo = IrisAssetsUtils.GetDataFromURL(responseInfo.getText(), 2);
			} else {
				// Unchanged since the saved etag: nothing new to save.
				return null;
			}

			if (responseInfo != null) {
				data = responseInfo.getText();
			}
		}
		return data;
	}

	/**
	 * The same two-step fetch, with no ETag comparison.
	 */
	public static String DownloadData(String assetName) {
		String data = "";
		HttpResponseInfo assetData = GetAssetUrl(assetName, "");

		if (assetData != null) {
			assetData = GetDataFromURL(assetData.getText(), 2);

			if (assetData != null) {
				data = assetData.getText();
			}
		}

		return data;
	}

	public static String DownloadEtag(String assetName) {
		String url = "IRIS_URL/assets/CLIENT_ID/ASSET_NAME/url";
		// Method 0 reads only headers, so the result holds just the ETag; "" comes back only when
		// GetDataFromURL itself returned null.
		HttpResponseInfo res = GetDataFromURL(url.replace("IRIS_URL", baseUrl).replace("CLIENT_ID",clientId).replace("ASSET_NAME", assetName), 0);

		if (res != null) {
			return res.getEtag();
		}

		return "";
	}

	public static String ReadFile(String filePath) {
		String data = null;
		try {
			File file = new File(filePath);

			// The whole file is read with one read call into a buffer sized from its length; any
			// exception, such as a missing file, yields null.
			int size = (int)file.length();
			byte[] data_bytes = new byte[size];
			FileInputStream fis = new FileInputStream(file);
			fis.read(data_bytes);
			fis.close();
			data = new String(data_bytes);
		}
		catch (Exception ex) {
		}

		return data;
	}

	public static boolean HasNetworkConnection() {
		return AndroidUtils.HasNetworkConnection();
	}

	public static String GetEnvironment() {
		// Body only, from the "/all" variant of the datacenter config path.
		return GetDataFromURL("http://eve.studio.example:20001/config/CLIENT_ID/datacenters/all".replace("CLIENT_ID", clientId), 1).getText();
	}

	public static boolean WriteFile(String filePath, String data) {
		try {
			File file = new File(filePath);
			// Creates the parent directories and an empty file when absent; a failure here is only
			// printed, and the write below is still attempted.
			if (!file.exists()) {
				new File(file.getParent()).mkdirs();
				file.createNewFile();
			}
		}
		catch (Exception ex1) {
			try {
				ex1.printStackTrace();
			}
			catch (Exception ex2) {
				return true;
			}

		}

		// The writer uses the platform default charset, and false is returned only if opening or
		// writing fails.
		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.append(data);
			osw.flush();
			osw.close();
			fos.close();
		}
		catch (Exception ex2b) {
			return false;
		}

		return true;
	}

	public static boolean canReach(final String url) {
		long startts = System.currentTimeMillis();
		// Each probe waits for its own answer.
		IrisAssetsUtils.reachable = null;

		new Thread() {
			@Override
			public void run() {
				try {
					// A completed connect counts as reachable whatever the HTTP status, and any
					// exception counts as unreachable.
					HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
					connection.connect();
					IrisAssetsUtils.reachable = true;
					connection.disconnect();
				}
				catch (Exception e) {
					IrisAssetsUtils.reachable = false;
				}
			}
		}.start();

		// Wait up to two seconds for the probe thread to report
		while ((IrisAssetsUtils.reachable == null) && (System.currentTimeMillis() - startts < 2000L)) {
		}

		// No answer within two seconds counts as unreachable, though the probe thread keeps
		// running and may overwrite the field later.
		if (IrisAssetsUtils.reachable == null) {
			IrisAssetsUtils.reachable = false;
		}

		return IrisAssetsUtils.reachable.booleanValue();
	}
}
