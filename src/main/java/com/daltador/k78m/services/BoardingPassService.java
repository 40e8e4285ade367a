/*
 * Downloads a boarding pass with Retrofit, saves it to the public downloads directory and reports
 * the outcome through notifications and an EventBus DownloadEvent. Each download method stores the
 * calling Activity in a static field, shows a non-cancelable progress dialog and enqueues the
 * request; on a response it runs fileDownload on a new thread. fileDownload streams the body to
 * disk, updates a percentage progress notification and then calls publishResults. All of this
 * state lives in static fields shared by every call, so a second download started before the first
 * ends replaces the stored activity and dialog.
 */
package com.daltador.k78m.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.RestClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.DownloadEvent;
import com.daltador.k78m.common.helper.NotificationHelper;
import com.daltador.k78m.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The static download methods do not need a service instance; the Service lifecycle only registers
 * and unregisters the instance with EventBus.
 */
public class BoardingPassService extends Service {
    /**
     * Markers stored in result; publishResults compares against them to choose the success or
     * failure notification.
     */
    private static final String SAVE_SUCCESS = "saveSuccess";
    private static final String SAVE_FAIL = "saveFail";

    /**
     * Set by each download call and read by the dialog, progress and result code; it keeps the
     * Activity until the next download replaces it.
     */
    private static Activity context;
    /**
     * Last percentage sent to the progress notification, so a repeated percentage is not sent
     * again. It is never reset between downloads.
     */
    private static int lastUpdate = 0;
    /**
     * Written by fileDownload on the worker thread and read once at its end.
     */
    private static String result;
    private static ProgressDialog mPDialog;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    /**
     * Call from the UI thread, since this creates and shows a dialog. The empty URL passed
     * on makes fileDownload take the file name from the response headers.
     */
    public static void downloadBoardingPass(String fileUrl, Activity mContext) {
        // Assigned before showProgressDialog, because the dialog is built from this static field.
        context = mContext;
        showProgressDialog();
        RestClient.FFP()
                .getApiService()
                .downloadBoardingPass(fileUrl)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // Retrofit also calls onResponse for non-2xx codes; their body() is null,
                        // so fileDownload reports a save failure for them.
                        dismissDialog();
                        // Save the response body off the main thread; the file name comes from the headers
                        backgroundTask("", response).start();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // On a network failure only the dialog is closed; no notification or
                        // DownloadEvent is posted.
                        dismissDialog();
                    }
                });
    }


    /**
     * Here the file name is the last "/"-separated part of fileUrl rather than a header value.
     */
    public static void downloadMAIBoardingPass(String fileUrl, Activity mContext) {
        // Same flow as downloadBoardingPass; only the way the file name is chosen differs.
        context = mContext;
        showProgressDialog();
        RestClient.FFP()
                .getApiService()
                .downloadBoardingPass(fileUrl)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        dismissDialog();
                        // Save the response body off the main thread
                        Thread thread = new Thread() {

                            @Override
                            public void run() {
                                dismissDialog();
                                // fileUrl is non-empty here, so its last "/" segment becomes the
                                // name: a/b/pass.pdf saves as pass.pdf, and any query text after
                                // that segment stays in the name.
                                fileDownload(fileUrl, response);
                            }
                        };
                        thread.start();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        dismissDialog();
                    }
                });
    }

    private static void showProgressDialog() {
        // Reads the static context, so callers must assign it first.
        mPDialog = new ProgressDialog(context);
        mPDialog.setMessage(context.getResources().getString(R.string.msg_downloading));
        mPDialog.setCancelable(false);
        mPDialog.show();
    }

    private static void dismissDialog() {
        // The guard skips a missing or already hidden dialog, so both callbacks can call this
        // without checking first.
        if (mPDialog != null && mPDialog.isShowing()) {
            mPDialog.dismiss();
        }
    }

    /**
     * The varargs wrap the single response in an array; fileDownload reads only element 0.
     */
    private static Thread backgroundTask(final String fileUrl, final Response<ResponseBody>... response) {
        return new Thread() {

            @Override
            public void run() {
                fileDownload(fileUrl, response);

            }
        };
    }

    /**
     * Runs on a worker thread. It writes the body into the download directory, reports progress as
     * it goes and ends by publishing the result. Any IOException, including one raised for a null
     * body, ends in SAVE_FAIL.
     */
    public static void fileDownload(String fileUrl, Response<ResponseBody>... response) {
        File fileLocation = FileUtil.getDownloadExternalStoragePublicDir();
        InputStream inputStream = null;
        FileOutputStream fos = null;
        String fileName = null;
        String filePath = null;
        try {
            ResponseBody body = response[0].body();
            if (body == null) {
                // Turning a null body into an IOException sends it down the same failure path as a
                // write error.
                throw new IOException("Empty response body");
            }
            inputStream = body.byteStream();
            // contentLength() is -1 when the length is unknown; the fileSize > 0 check below then
            // skips every progress update.
            final int fileSize = (int) response[0].body().contentLength();
            // An empty fileUrl, which downloadBoardingPass passes, selects the name from the
            // response headers.
            if (!fileUrl.equalsIgnoreCase("")) {
                String[] array = fileUrl.split("/");
                fileName = array[array.length - 1];
            } else {
                fileName = FileUtil.getFileNameFromHttpHeader(response[0].headers());
            }
            // Drops any directory part of the name, so ../x.pdf becomes x.pdf and the file is
            // written inside fileLocation.
            fileName = baseName(fileName);
            filePath = fileLocation.getPath() + File.separator + fileName;
            // FileOutputStream creates the file, or overwrites an existing file with the same
            // name.
            fos = new FileOutputStream(filePath);

            // 8 KB buffer; read returns the number of bytes it filled, and only that many are
            // written.
            byte[] buffer = new byte[1024 * 8];
            int len;
            long total = 0;

            while ((len = inputStream.read(buffer)) != -1) {
                total = total + len;
                if (fileSize > 0) {
                    // Example: 4096 bytes read of 8192 gives 409600 / 8192 = 50. The int cast
                    // applies to total * 100 before the division.
                    progressChange((int) (total * 100) / fileSize);
                }
                fos.write(buffer, 0, len);
            }
            // Reached only when the whole stream was copied without an exception.
            result = SAVE_SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            result = SAVE_FAIL;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other. A close failure turns an earlier success into SAVE_FAIL.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = SAVE_FAIL;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = SAVE_FAIL;
                }
            }
        }
        // Runs after the finally block on the worker thread. filePath is still null if the failure
        // came before the path was built.
        publishResults(context, result, filePath);
    }

    private static String baseName(String name) {
        // Example: a/b/pass.pdf gives pass.pdf; null stays null.
        return name == null ? null : new File(name).getName();
    }

    private static void publishResults(final Context context, final String result, String filePath) {
        String notiTitle = context.getResources().getString(R.string.noti_boarding_pass_title);
        if (result.equals(SAVE_SUCCESS)) {
            String notiText = context.getResources().getString(R.string.msg_download_completes);
            // Uses the same id as the progress notification, so this final notice replaces the
            // progress bar.
            NotificationHelper.finishDownloadInfiniteProgress(context, Constants.NOTI_BOARDING_PASS_DOWNLOAD, notiTitle, notiText, filePath);
            EventBus.getDefault().post(new DownloadEvent(R.string.msg_download_completes));
        } else if (result.equals(SAVE_FAIL)) {
            String notiText = context.getResources().getString(R.string.msg_file_save_failure);
            // The failure notice uses the same notification id, so it also ends the progress
            // display.
            NotificationHelper.finishInfiniteProgress(context, Constants.NOTI_BOARDING_PASS_DOWNLOAD, notiTitle, notiText);
            // The event carries msg_download_fails, while the notification shows
            // msg_file_save_failure.
            EventBus.getDefault().post(new DownloadEvent(R.string.msg_download_fails));
        }
    }

    static void progressChange(int progress) {
        // Only a change in percentage reaches NotificationHelper, and 100 is never sent, leaving
        // the final notice to publishResults.
        if (lastUpdate != progress) {
            lastUpdate = progress;
            if (progress < 100) {
                String notiTitle = context.getResources().getString(R.string.noti_boarding_pass_title);
                String notiText = context.getResources().getString(R.string.msg_downloading);
                NotificationHelper.downloadingProgress(progress, context, Constants.NOTI_BOARDING_PASS_DOWNLOAD, notiTitle, notiText);
            }
        }
    }


    /**
     * Registration needs at least one subscriber method; the events are not used here.
     */
    @Subscribe
    public void onDownloadEvent(DownloadEvent event) {
    }

    @Override
    public void onCreate() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // stopForeground(true) also removes any notification attached through startForeground.
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

}
