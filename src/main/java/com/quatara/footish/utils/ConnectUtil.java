/*
 * Times a connection to each of two hosts on a background thread and makes the faster one the
 * default API URL through ApiParams. selectHost creates a cached thread pool on each call and
 * hands it one ConnectTask. run probes each host with getConnectTime, where 0 marks a failed
 * probe, and compares the two results.
 */
package com.quatara.footish.utils;

import com.quatara.footish.api.ApiParams;
import com.magic.commonlib.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectUtil {

    public static void selectHost(String hostA, String hostB, int timeout) {
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new ConnectTask(hostA, hostB, timeout));
    }

    public static class ConnectTask implements Runnable {
        public ConnectTask(String hostA, String hostB, int timeout) {
            this.mUrlA = hostA;
            this.mUrlB = hostB;
            this.timeout = timeout;
        }

        private String mUrlA;
        private String mUrlB;
        private int    timeout;


        @Override
        public void run() {
            // The probes run one after the other, so B's timing starts only after A has finished
            // or failed.
            long timeA = getConnectTime(mUrlA);
            long timeB = getConnectTime(mUrlB);
            LogUtil.i(mUrlA + " : " + timeA + "ms");
            LogUtil.i(mUrlB + " : " + timeB + "ms");

            // A failed probe returns 0, so hostA wins when its probe succeeds and hostB's fails,
            // or both succeed and A is strictly faster. A failure of A, or a tie, picks hostB.
            if (timeA > 0 && (timeB == 0 || timeA < timeB)) {
                ApiParams.setDefaultUrl(mUrlA);
            } else {
                ApiParams.setDefaultUrl(mUrlB);
            }
        }

        /**
         * Returns the wall-clock milliseconds taken to open and close a connection, or 0 when any
         * exception is thrown.
         */
        public long getConnectTime(String desUrl) {
            long startTime = System.currentTimeMillis();
            try {
                URL url = new URL(desUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Each probe gets half of the overall timeout for connecting, e.g. 3000 gives 1500
                // ms.
                conn.setConnectTimeout(timeout / 2);
                conn.connect();
                conn.disconnect();
                return System.currentTimeMillis() - startTime;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }


    }
}
