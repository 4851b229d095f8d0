/*
 * Keeps purchase records whose outcome is still pending and re-sends each one from a background
 * thread on a fixed retry schedule, saving the queues as JSON in preferences so they survive
 * restarts. New records go into the additional list and are saved at once. The worker thread moves
 * them into the processing list, skipping order ids that are already there, and waits until the
 * earliest entry's next retry is due. It then sends that entry through HPKHelper with a pending
 * message and recomputes every entry's retry step from its start time. State lives in a lazily
 * created singleton and one static worker thread. loadPending restores the saved additional,
 * processing and temp lists into additional, dropping final entries and entries older than twelve
 * hours.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.HpkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTransaction implements Runnable
{

  /**
   * One pending purchase, with the time it was queued and its current retry step; it round-trips
   * through toString and the String constructor as a JSON object keyed StartTime, CurrentProgress
   * and Transaction.
   */
  public class PendingEntry
  {
    final String keyStartTime;
    final String keyProgress;
    final String keyTransaction;
    final String keyIsFinish;
    long startTime;
    int progress;
    PurchaseRecord transaction;
    boolean finished;
    
    /**
     * A new entry starts its retry clock now, at step 0 of the schedule.
     */
    public PendingEntry(PurchaseRecord purchaseTransaction)
    {
      this.keyStartTime = "StartTime";
      this.keyProgress = "CurrentProgress";
      this.keyTransaction = "Transaction";
      this.keyIsFinish = "IsFinish";
      this.startTime = 0;
      this.progress = 0;
      this.transaction = null;
      this.finished = false;
      this.startTime = System.currentTimeMillis();
      this.progress = 0;
      this.transaction = purchaseTransaction;
    }
    
    /**
     * Rebuilds an entry from its toString output; if the text is not valid JSON, the entry keeps
     * start time 0, progress 0 and a null transaction.
     */
    public PendingEntry(String serializedEntry)
    {
      this.keyStartTime = "StartTime";
      this.keyProgress = "CurrentProgress";
      this.keyTransaction = "Transaction";
      this.keyIsFinish = "IsFinish";
      this.startTime = 0;
      this.progress = 0;
      this.transaction = null;
      this.finished = false;
        try
        {
          JSONObject data = new JSONObject(serializedEntry);
          this.startTime = data.optLong("StartTime");
          this.progress = data.optInt("CurrentProgress");
          this.transaction = new PurchaseRecord(data.optJSONObject("Transaction"));
        } catch (JSONException e)
        {
        }
      this.finished = false;
    }

    
    public int getProgress() { return this.progress; }

    
    /**
     * The retryMinutes index of the next retry, used by computeDelay and findNextIndex; a final
     * entry with progress -1 maps to index 0.
     */
    public int getNextProgress()
    {
      return this.progress + 1;
    }

    
    public String getOrderId() { return this.transaction.getOrderId(); }

    
    public long getStartTime()
    {
      return this.startTime;
    }

    
    public PurchaseRecord getTransaction() { return this.transaction; }

    
    /**
     * Matches by order id and returns -1 when nothing matches, which moveAdditionalToProcessing
     * uses to skip duplicates.
     */
    public int findIndexIn(ArrayList l)
    {
      for (int i = 0; i<l.size(); ++i)
        if (this.sameTransactionAs((PendingEntry)l.get(i)))
          return i;

      return -1;
    }

    public boolean sameTransactionAs(PendingEntry other) {
      return other.getOrderId().equals(this.getOrderId());
    }

    public void setProgress(int value)
    {
      this.progress = value;
    }

    /**
     * The form that saveList stores; it returns an empty string if the JSON cannot be built, and
     * loadPending skips empty strings.
     */
    @Override
    public String toString()
    {
      try
      {
        JSONObject jsonData = new JSONObject();
        jsonData.put("StartTime", this.startTime);
        jsonData.put("CurrentProgress", this.progress);
        jsonData.put("Transaction", this.transaction.toJson());
        return jsonData.toString();
      } catch (JSONException e)
      {
      }
      return "";
    }
  }

  public static boolean getShouldRunThread() {
    return getInstance().shouldRunThread;
  }

  /**
   * Clearing the flag also interrupts the worker, because run returns when a sleep is interrupted
   * and otherwise checks the flag only at the top of each pass.
   */
  public static void setShouldRunThread(boolean shouldRunThread) {
    getInstance().shouldRunThread = shouldRunThread;
    if (!shouldRunThread) {
      getInstance().interruptWorker();
    }
  }

  /**
   * Starts a worker only when there is none or the last one has ended; run ends once processing is
   * empty, so later additions need this call again.
   */
  public static void startThread() {
    if (workerThread == null || !workerThread.isAlive()) {
      workerThread = new Thread(getInstance(), getInstance().getClass().getName());
      workerThread.start();
    }
  }

  /**
   * Replaces the temp list with just this purchase; after a restart, loadPending folds it back
   * into the queue.
   */
  public static void saveCurrentTransaction(PurchaseRecord transaction) {
    PendingEntry pendingElement = getInstance().toPendingEntry(transaction);
    ArrayList list = new ArrayList();
    list.add(pendingElement);
    getInstance().saveList("temp", list);
  }

  private PendingEntry toPendingEntry(PurchaseRecord transaction) {
    return new PendingEntry(transaction);
  }

  /**
   * Clears the temp slot by saving an empty list under that name.
   */
  public static void deleteCurrentTransaction() {
    ArrayList list = new ArrayList();
    getInstance().saveList("temp", list);
  }

  /**
   * Drops both in-memory queues and rebuilds them from storage before making sure a worker is
   * running.
   */
  public static void reloadPendingTransaction() {
    getInstance().processing.clear();
    getInstance().additional.clear();
    getInstance().loadPending();
    startThread();
  }

  /**
   * Removes the matching entry from processing only, then saves processing; an entry that is still
   * waiting in additional is left alone.
   */
  public static void deletePendingTransaction(String order_id) {
    getInstance().removeByTransactionId(order_id);
    getInstance().saveProcessing();
  }

  

  /**
   * The first call builds the instance, and the constructor loads the saved entries.
   */
  public static PendingTransaction getInstance() {
    if (instance == null) {
      synchronized (PendingTransaction.class) {
        instance = new PendingTransaction();
      }
    }
    return instance;
  }

  /**
   * Entries that the worker schedules and sends.
   */
  ArrayList processing;
  /**
   * Entries that have been queued but not yet merged into processing by the worker.
   */
  ArrayList additional;
  static Thread workerThread;
  private boolean shouldRunThread;
  private boolean firstRun;
  /**
   * Index of the entry being sent during a pass of run, and -1 between passes.
   */
  int currentIndex;
  static PendingTransaction instance;
  /**
   * Minutes after an entry's start time at which each retry is due; an entry's progress is an
   * index into this array.
   */
  static double[] retryMinutes;

  private void removeByTransactionId(String order_id) {
    for (int i = 0; i < processing.size(); i++) {
      if (((PendingEntry) processing.get(i)).getOrderId().equals(order_id)) {
        // Stops after the first match, so only one entry with that order id is removed.
        processing.remove(i);
        break;
      }
    }
  }

  public static void add(PurchaseRecord purchaseTransaction, boolean start_thread) {
    getInstance().addEntry(getInstance().toPendingEntry(purchaseTransaction), start_thread);
  }

  /**
   * Saves the new entry right away, so it survives even if no worker runs before the app stops.
   */
  private void addEntry(PendingEntry element, boolean start_thread) {
    additional.add(element);
    saveAdditional();
    if (start_thread) {
      startThread();
    }
  }

  public static void add(PurchaseRecord purchaseTransaction) {
    add(purchaseTransaction, true);
  }
  
  public PendingTransaction() {
    // Retry schedule in minutes since the transaction started
    if (HpkUtils.getShopName().equals("uc"))
      retryMinutes = new double[] {0, 0.2, 0.7, 1.3, 2, 4, 8, 15, 30, 60, 180, 360, 720 };
    else  if (HpkUtils.getShopName().equals("honor"))
        retryMinutes = new double[] {0, 0.2, 0.7, 1.3, 2, 4, 8, 15, 30, 60, 180, 360, 720 };
    else
      retryMinutes = new double[] { 0, 1, 2, 4, 10, 15, 30, 45, 60, 2 * 60, 3 * 60, 6 * 60, 12 * 60 };

    currentIndex = -1;
    firstRun = true;
    processing = new ArrayList();
    additional = new ArrayList();
    shouldRunThread = true;
    loadPending();
  }

  /**
   * Sets each entry's step to the highest schedule index whose time has passed. For example, on
   * the default schedule, 5 minutes after start the steps 0, 1, 2 and 4 minutes have passed, so
   * progress becomes 3 and the next retry falls at 10 minutes.
   */
  private void updateProgress() {
    for (PendingEntry p : (ArrayList<PendingEntry>) this.processing) {
      long timeSpan = System.currentTimeMillis() - p.getStartTime();
      // find the best suitable pending time
      int progress = 0;
      for (int i = 0; i < retryMinutes.length; ++i) {
        if (timeSpan >= retryMinutes[i] * 60 * 1000) {
          progress = i;
        }
      }
      // The last step marks the entry as final
      if (progress == retryMinutes.length - 1)
        progress = -1;
      p.setProgress(progress);

    }
  }

  /**
   * Milliseconds until the earliest entry's next retry, clamped to 0 when it is overdue. For
   * example, an entry that started 3 minutes ago at progress 2 on the default schedule is next due
   * at retryMinutes[3] = 4 minutes, so the delay is 60000.
   */
  private long computeDelay() {
    int index = findNextIndex();
    long delay = 0;
    if (index >= 0) {
      if (processing.size() > 0) {
        PendingEntry p = (PendingEntry) processing.get(index);
        long now = System.currentTimeMillis();
        delay = p.getStartTime() - now + (long) (retryMinutes[p.getNextProgress()] * 60 * 1000);
        if (delay < 0)
          delay = 0;
      }
    }
    return delay;
  }

  /**
   * Returns the index of the entry with the smallest remaining delay, or -1 when processing is
   * empty; a stored delay of 0 counts as not yet set.
   */
  private int findNextIndex() {
    long delay = 0;
    int index = -1;
    long now = System.currentTimeMillis();
    for (int i = 0; i < processing.size(); i++) {
      PendingEntry p = (PendingEntry) processing.get(i);
      long delayTemp = p.getStartTime() - now + (long) (retryMinutes[p.getNextProgress()] * 60 * 1000);

      if (delayTemp < delay || delay == 0) {
        delay = delayTemp;
        index = i;
      }
    }
    return index;
  }

  private void interruptWorker()
  {
    if (workerThread != null)
    {
      workerThread.interrupt();
    }
  }

  @Override
  public void run() {
    try {
      // Entries that were added before the thread started join processing before the first wait.
      moveAdditionalToProcessing();
      while (processing.size() > 0) {
        if (!getInstance().getShouldRunThread()) {
          break;
        }
        long delay = computeDelay();
        // After the first pass, an overdue entry still waits one minute, so sends are spaced at
        // least a minute apart.
        if (delay == 0 && !firstRun) {
          delay = 1 * 60 * 1000;
        }

        firstRun = false;
        // Sleeps in steps of at most one minute; when new entries have arrived, it merges them and
        // recomputes the delay, since a new entry may be due sooner.
        while (delay > 0) {
          long sleepMillis = 0;
          if (additional.size() > 0) {
            try {
              Thread.sleep(60 * 1000);
            } catch (InterruptedException e) {
              // An interrupt ends the worker at once, without sending or saving.
              return;
            }
            moveAdditionalToProcessing();
            delay = computeDelay();
          }
          if (delay >= 60 * 1000) {
            sleepMillis = 60 * 1000;
          } else {
            sleepMillis = delay;
          }
          try {
            Thread.sleep(sleepMillis);
            delay -= sleepMillis;
          } catch (InterruptedException e) {
            return;
          }
        }

        // Picks the entry again, because merges during the wait may have changed the list.
        currentIndex = findNextIndex();
        if (currentIndex != -1 && processing.size() > 0) {
          PendingEntry slot = ((PendingEntry) processing.get(currentIndex));
          final PurchaseRecord pendingTransaction = slot.getTransaction();
          // The record goes out as a still-pending result, -1, with its message telling the
          // receiver whether this is the last attempt.
          pendingTransaction.setResult(-1);
          pendingTransaction.setMessage("PENDING_TRANSACTION");
          
          try{
            if (slot.getProgress() == -1)
              pendingTransaction.setMessage("FINAL_PENDING_TRANSACTION");
            // For that shop type, the ecomm response is taken from out_trade_no in the extra info;
            // if that is missing or not JSON, the exception skips this send and the progress
            // update.
            if (HpkUtils.isGLShop()) {
              pendingTransaction.setEcommResponse((new JSONObject(pendingTransaction.getExtraInfo())).getString("out_trade_no"));
            }
              HPKHelper.getInstance().sendBundle(pendingTransaction);
              
              nativeSetShouldCheckTransactionSoon(true);
              // The step is advanced from elapsed time and not by one, so after a long gap the
              // skipped retries are not sent again.
              updateProgress();

          } catch(Exception e)
          {
          }
          
        }
        currentIndex = -1;
        // Merges any entries that arrived during the send, and saves both lists.
        moveAdditionalToProcessing();
      }
    } catch (Exception e) {
      return;
    }
  }
  
  final String checkUrl = "https://iap-chn.example/freemium/cn/yijie/check_valid.php?purchase_id=%s&sign=%s";
  /**
   * Equal to the last step of the default schedule; loadPending drops entries older than this.
   */
  final long expiryMillis = 720 * 60 * 1000; // 12 hours
  
  
  public static native void nativeSetShouldCheckTransactionSoon(boolean shouldCheck);
  
  public static native String nativeGetCredential();

  /**
   * Reads the JSON stored under a credential-prefixed key and pours the additional, processing and
   * temp lists into additional, so everything restored waits for the worker to merge it.
   */
  private void loadPending() {
    try{
        String preStr = SUtils.getPreferenceString(HpkUtils.GetHPKCredential() + "_PendingTransaction",""/*defValue*/,"PendingTransaction"/*filename*/);
          if(HpkUtils.isGLShop())
            preStr = SUtils.getPreferenceString(nativeGetCredential() + "_PendingTransaction",""/*defValue*/,"PendingTransaction"/*filename*/);
        if (preStr.equals("")) {
          return;
        }
        JSONObject jsonObj = new JSONObject(preStr);
        String[] keys = { "additional", "processing", "temp" };
        for (String key : keys) {
          JSONObject o = jsonObj.optJSONObject(key);
          if (o != null) {
            JSONArray a = o.optJSONArray("list");
            if (a != null) {
              for (int i = 0; i < a.length(); ++i) {
                String str = a.optString(i);
                if (!str.equals("")) {
                  PendingEntry element = new PendingEntry(str);
                  additional.add(element);
                }
              }
            }
          }
        }
        // Walks backwards so that each removal does not shift entries that have not been checked
        // yet.
        for (int i = additional.size() - 1; i >= 0; --i) {
          PendingEntry p = (PendingEntry) additional.get(i);
          int progress = p.getProgress();
          String message = p.getTransaction().getMessage();
          long timeSpan = System.currentTimeMillis() - p.getStartTime();

          // Drop entries that are final or older than 12 hours
          if (progress == -1 || message.equals("FINAL_PENDING_TRANSACTION") || timeSpan > expiryMillis) {
            additional.remove(i);
          }
        }
        // The temp purchase is now in additional, so its slot is cleared to stop it being restored
        // twice.
        saveList("temp", new ArrayList());
      } catch (Exception e) {
      }
  }

  private void saveAll() {
    saveAdditional();
    saveProcessing();
  }

  private void saveAdditional() {
    saveList("additional", additional);
  }
  private void saveProcessing() {
    saveList("processing", processing);
  }
  /**
   * Reads the whole stored object, replaces only the named list and writes it back, so the other
   * lists keep their stored values; any failure leaves storage unchanged.
   */
  private void saveList(String name, ArrayList list) {
    try {
      JSONArray a = new JSONArray();
      for (int i = 0; i < list.size(); ++i) {
        PendingEntry e = (PendingEntry) list.get(i);
        a.put(e.toString());
      }
      JSONObject o = new JSONObject().put("list", a);
      
      String preStr = SUtils.getPreferenceString(HpkUtils.GetHPKCredential() + "_PendingTransaction",""/*defValue*/,"PendingTransaction"/*filename*/);
          if(HpkUtils.isGLShop())
            preStr = SUtils.getPreferenceString(nativeGetCredential() + "_PendingTransaction",""/*defValue*/,"PendingTransaction"/*filename*/);
      JSONObject jsonObj;
      if (preStr.equals("")) {
        jsonObj = new JSONObject();
      } else {
        jsonObj = new JSONObject(preStr);
      }
      jsonObj.put(name, o);      
      String ret = jsonObj.toString();
      
        if(!HpkUtils.isGLShop())
          SUtils.setPreference (HpkUtils.GetHPKCredential() + "_PendingTransaction", ret, "PendingTransaction");
          else
            SUtils.setPreference (nativeGetCredential() + "_PendingTransaction", ret, "PendingTransaction");

        writeDebugCopy(ret);
    } catch (Exception e) {
    }
  }
  
  /**
   * Writes a plain copy of the stored JSON only when the QA config file on the SD folder sets the
   * debug flag.
   */
  private void writeDebugCopy(String ret) {
    try {

      String path = SUtils.getSDFolder() + "/";
        String flagValue = SUtils.getOverriddenSetting(path + "qaTestingConfigs.txt", "DEBUG_YI_IAP");
      if (flagValue != null)
      {
        SUtils.WriteFile(path + "PendingTransaction.txt", ret);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Moves every waiting entry into processing unless its order id is already there, then empties
   * additional and saves both lists.
   */
  private void moveAdditionalToProcessing() {
    {
      for (int i = 0; i < additional.size(); ++i) {
        PendingEntry e = (PendingEntry) additional.get(i);
        if (e.findIndexIn(processing) < 0) {
          processing.add(e);
        }
      }
      additional.clear();
      saveAll();
    }
  }
}
