/*
 * Fetches a named asset and its ETag through IrisAssetsUtils and keeps both as files: the ETag
 * under an app-data path, the data under the SD folder stored in preferences. The constructor
 * fixes both paths once. download then reads the old ETag, fetches the data and the new ETag when
 * a network is present, and writes each one only if it is non-null. hasData reports whether the
 * last download left data in memory.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;

public class AssetDownloader {
    final String savedEtagPath = "/data/data/PACKAGE_NAME/ASSET_NAME_saved.etag";
    final String filePath = "/sdcard/android/data/PACKAGE_NAME/files/ASSET_NAME.file";
    String etagCache = "";
    String assetName = "";
    String httpUrl = "";
    String etagToSave = "";
    String savedEtag = "";
    String etagPath = "";
    String dataPath = "";
    String fileName = "ASSET_NAME.file";
    private Object data = null;

    /**
     * Reads the saved etag first so it can go with the request. Without a network, data stays null
     * and nothing is written; an asset unchanged since the saved etag also leaves data null.
     */
    public void download() {
        readSavedEtag();
        if (IrisAssetsUtils.HasNetworkConnection()) {
            this.data = IrisAssetsUtils.DownloadData(this.assetName, this.savedEtag);
            this.etagToSave = IrisAssetsUtils.DownloadEtag(this.assetName);
            saveEtag();
            saveData();
        }
    }

    public boolean hasData() {
        return this.data != null;
    }

    void readSavedEtag() {
        this.savedEtag = IrisAssetsUtils.ReadFile(this.etagPath);
    }

    void saveData() {
        // The data is written as its toString() text, so whatever object DownloadData returns is
        // stored in that string form.
        if (this.data != null) {
            IrisAssetsUtils.WriteFile(this.dataPath, this.data.toString());
        }
    }

    void saveEtag() {
        // A null ETag from DownloadEtag leaves the saved ETag file as it was.
        if (this.etagToSave != null) {
            IrisAssetsUtils.WriteFile(this.etagPath, this.etagToSave);
        }
    }

    public AssetDownloader(String assetName, String file, String subFolder) {
        // Clears every path and ETag field before the new values are set; fileName and data are
        // not touched by the reset.
        resetFields();
        this.assetName = assetName;
        String preferenceString = SUtils.getPreferenceString("SDFolder", "", MainActivity.prefsName);
        // The saved-ETag path comes from the path template with PACKAGE_NAME and ASSET_NAME
        // replaced, e.g. asset "cfg" gives
        // /data/data/com.solsatra.android.ANMP.GloftDLCN/cfg_saved.etag.
        this.etagPath = "/data/data/PACKAGE_NAME/ASSET_NAME_saved.etag".replace("PACKAGE_NAME", "com.solsatra.android.ANMP.GloftDLCN").replace("ASSET_NAME", this.assetName);
        this.dataPath = preferenceString + "/";
        // A subfolder is added and created only when it is non-empty; otherwise the file sits
        // directly under the preference folder.
        if (subFolder.length() > 0) {
            this.dataPath += subFolder + "/";
            SUtils.CreateDirectoryIfNeccessary(this.dataPath);
        }
        this.dataPath += file;
    }

    void resetFields() {
        this.etagCache = "";
        this.assetName = "";
        this.httpUrl = "";
        this.savedEtag = "";
        this.etagToSave = "";
        this.etagPath = "";
        this.dataPath = "";
    }
}
