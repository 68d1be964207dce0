/*
 * Shows an exam paper's documents as swipeable tabs, after downloading any document that the local
 * downloaded-files repository has no record of. onCreate reads the paper from the intent, sets up
 * the toolbar and PRDownloader, and then checkIfFilesExist either builds the tabs at once or opens
 * a progress dialog and starts downloading. Downloads run one at a time: downloadFiles starts the
 * document at index downloadedFileCount in downloadList, and each completion records the file,
 * moves the index on and calls downloadFiles again until the list is used up, then builds the tabs
 * and refreshes the menu. Failed downloads are retried, and a 404 is reported to Firestore as
 * feedback. The options menu offers to delete the paper's files and records once at least one
 * exists.
 */
package com.ralbenia.kcsepastpapers;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.ralbenia.kcsepastpapers.adapters.ViewPagerAdapter;
import com.ralbenia.kcsepastpapers.fragments.DocumentFragment;
import com.ralbenia.kcsepastpapers.models.AppConfig;
import com.ralbenia.kcsepastpapers.models.Document;
import com.ralbenia.kcsepastpapers.models.DownloadedFile;
import com.ralbenia.kcsepastpapers.models.ExamPaper;
import com.ralbenia.kcsepastpapers.models.Feedback;
import com.ralbenia.kcsepastpapers.repository.DownloadedFilesRepository;
import com.ralbenia.kcsepastpapers.utils.MySharedPreferences;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the download state (downloadList, downloadedFileCount, retryCount) and the progress dialog
 * views on the activity itself, so the dialog, the download callbacks and the retry button all
 * work on the same fields.
 */
public class ViewExamActivity extends AppCompatActivity {

    private String TAG = "ViewExamActivity";

    /**
     * Documents of this paper that had no repository record when prepareDownloadList ran, in the
     * paper's order. downloadFiles reads it by index.
     */
    private List<Document> downloadList = new ArrayList<>();
    private List<Document> documentList;

    private ExamPaper examPaper;
    private AppConfig appConfig;
    /**
     * Both the index in downloadList of the document being downloaded and the number of downloads
     * finished so far. It is only ever increased, by a successful download.
     */
    private int downloadedFileCount = 0;

    private ProgressBar progressBar;
    private TextView progressBarTV;
    private TextView downloadStatus;
    private TextView downloadedFileCountTV;
    private TextView downloadingFileTV;
    /**
     * Progress dialog built by openProgressDialog. The dialog text views above are bound from its
     * layout, so they stay null until that method has run.
     */
    private AlertDialog alertDialog;

    private Button btnDismiss, btnRetry;

    /**
     * Automatic retries used for the current document. It is reset to 0 only after a successful
     * download.
     */
    int retryCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_exam);

        // Keeps the display on while this activity's window is visible, so the screen does not
        // switch off during a long download or while reading.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        appConfig = MySharedPreferences.getAppConfig(this);
        Log.d("TAG", appConfig.toString());

        // The paper arrives as a Parcelable under the key "paper"; its document list drives the
        // tabs, the menu and the downloads.
        examPaper = getIntent().getParcelableExtra("paper");
        documentList = examPaper.getDocumentList();


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(examPaper.getExamPaperName());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        // Sets 10-second connect and read timeouts. PRDownloader is initialised before
        // checkIfFilesExist because that call may start downloads straight away.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(10000)
                .setConnectTimeout(10000)
                .build();

        PRDownloader.initialize(this, config);


        checkIfFilesExist();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        int localFiles = 0;
        // Counts the documents that have a repository record. The check uses the record, not the
        // file on disk.
        for (Document document : documentList){

            DownloadedFilesRepository filesRepository = new DownloadedFilesRepository(this);

            DownloadedFile file = filesRepository.getDownloadedFile(document.getDocumentSlug());
            if (file != null){
                localFiles++;
            }
        }

        // The delete menu is inflated only when at least one record exists, so a paper with
        // nothing stored has no delete action. invalidateOptionsMenu after the downloads finish
        // makes this run again.
        if (localFiles > 0) {
            getMenuInflater().inflate(R.menu.menu_paper, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        // After the prompt is shown, control still falls through to the superclass call below.
        if (id == R.id.action_delete) {

            promptDeleteFile();
        }

        return super.onOptionsItemSelected(item);
    }

    public void promptDeleteFile() {

        // Uses the platform AlertDialog, separate from the appcompat progress dialog held in the
        // alertDialog field. The local variable only shadows that field's name.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ViewExamActivity.this).create();
        alertDialog.setMessage("Delete Exam?");
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteExam();
                    }
                });

        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    public void deleteExam() {

        // Each document's file lives in the app's internal files directory under its file name.
        // Its record is removed only when that file is found, so a record whose file is already
        // gone is left in place.
        for (Document document : documentList) {
            String dirPath = getFilesDir().getPath() + "/";
            File file = new File(dirPath + document.getFileName());

            if (file.exists()) {
                file.delete();

                //Delete record from downloaded files table
                DownloadedFilesRepository filesRepository = new DownloadedFilesRepository(getApplicationContext());
                filesRepository.deleteDownloadedFile(document.getDocumentSlug());
            }
        }

        Toast.makeText(this, "Exam deleted!", Toast.LENGTH_SHORT).show();
        // Leaves the screen because the tabs would now point at deleted files.
        onBackPressed();
    }

    public void inflateView() {

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Adds one fragment per document in list order, with the document name as the tab title.
        for (Document document : documentList){
            DocumentFragment documentFragment = new DocumentFragment(document);
            adapter.AddFragment(documentFragment, document.getDocumentName());
        }
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so neighbouring documents are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);


        fullscreenTutorial();
    }

    public void fullscreenTutorial() {
        // The hint appears only when the preference check returns true. It stays up until the user
        // taps OK.
        if (MySharedPreferences.fullScreenTutorial(this)){
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Tap screen once to enter/exit fullscreen mode",
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        }
    }

    public void checkIfFilesExist(){

        //Check if files exist for this Exam Paper
        DownloadedFilesRepository filesRepository = new DownloadedFilesRepository(this);

        int localFiles = 0;
        for (Document document : examPaper.getDocumentList()){
            DownloadedFile file = filesRepository.getDownloadedFile(document.getDocumentSlug());
            if (file != null){
                localFiles++;
            }
        }

        // With all records present the tabs are built at once. An empty document list also lands
        // here, since 0 equals 0. Otherwise only the missing documents are fetched; for example, 1
        // record out of 3 documents sends the paper to prepareDownloadList.
        if (localFiles == examPaper.getDocumentList().size()){
            inflateView();
        } else if (localFiles < examPaper.getDocumentList().size()) {
            prepareDownloadList(examPaper.getDocumentList());
        }
    }

    public void prepareDownloadList(List<Document> documentList) {

        // The dialog must be opened first, because downloadFiles and the download callbacks write
        // into the views it binds.
        openProgressDialog();
        // Rebuilt from scratch so that no entries are left over from an earlier pass.
        downloadList.clear();

        //Check if files exist for this Exam Paper
        DownloadedFilesRepository filesRepository = new DownloadedFilesRepository(this);

        for (Document document : documentList) {

            DownloadedFile file = filesRepository.getDownloadedFile(document.getDocumentSlug());
            // Only documents without a record are queued. In the 1-of-3 example downloadList ends
            // up holding 2 documents.
            if (file == null){
                downloadList.add(document);
            }
        }

        downloadFiles();
    }

    public void downloadFiles(){

        // An empty queue just closes the dialog, without building the tabs.
        if (downloadList.isEmpty()) {
            alertDialog.dismiss();
        } else {
            // Completion test. With 2 queued documents, the second success raises the count to 2,
            // and 2 >= 2 ends the chain here.
            if (downloadedFileCount >= downloadList.size()){
                downloadStatus.setText("Download Complete");
                downloadingFileTV.setText("");
                btnDismiss.setVisibility(View.VISIBLE);

                downloadList.clear();

                alertDialog.dismiss();

                // Builds the tabs now that every document is stored. invalidateOptionsMenu
                // rebuilds the menu so the delete action appears.
                inflateView();
                invalidateOptionsMenu();
            }else {
                Document document = downloadList.get(downloadedFileCount);
                // Shows a 1-based position, such as "1/2" while index 0 is downloading.
                downloadedFileCountTV.setText((downloadedFileCount + 1) + "/" + downloadList.size());
                downloadingFileTV.setText(document.getDocumentSlug());

                String fileURL;
                // Devices on API 21 (Lollipop) or later use the first base URL and older ones the
                // second. The file name is appended to the base with no separator added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fileURL = appConfig.getBaseFileURL1() + document.getFileName();
                    PRDownloaderMulti(fileURL, document);
                }else {
                    fileURL = appConfig.getBaseFileURL2() + document.getFileName();
                    PRDownloaderMulti(fileURL, document);
                }
            }
        }
    }

    private void openProgressDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_download_progress, null);
        alertDialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so the back button cannot close the dialog while the chain is running;
        // only a dismiss call can.
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);

        downloadStatus = dialogView.findViewById(R.id.download_status);
        downloadedFileCountTV = dialogView.findViewById(R.id.download_file_count);
        downloadingFileTV = dialogView.findViewById(R.id.downloading_file);
        progressBar = dialogView.findViewById(R.id.progressBar);
        progressBarTV = dialogView.findViewById(R.id.progressBarTV);
        btnDismiss = dialogView.findViewById(R.id.dismissButton);
        btnRetry = dialogView.findViewById(R.id.retryButton);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Hides both buttons and restarts downloadFiles at the current index, which re-downloads
        // the document that failed. retryCount is not reset here, so if this attempt fails the
        // buttons come back at once.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnDismiss.setVisibility(View.GONE);
                btnRetry.setVisibility(View.GONE);
                downloadFiles();
            }
        });


        alertDialog.show();
    }


    public void PRDownloaderMulti(final String fileURL, final Document document) {


        // Saves the file into the app's internal files directory under the document's file name,
        // the same path deleteExam removes. The start, pause and cancel listeners do nothing.
        PRDownloader.download(fileURL, getFilesDir().getAbsolutePath(), document.getFileName())
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progressInfo) {

                        // Whole-number percentage computed in long arithmetic. For example, 512000
                        // of 2048000 bytes gives 51200000 / 2048000 = 25.
                        Long progressPercent = progressInfo.currentBytes * 100 / progressInfo.totalBytes;
                        progressBar.setProgress(progressPercent.intValue());
                        progressBarTV.setText(progressPercent + "%");
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        // Records the document by name and slug. This record is what
                        // checkIfFilesExist and onCreateOptionsMenu count later.
                        DownloadedFile downloadedFile = new DownloadedFile(document.getDocumentName(), document.getDocumentSlug());
                        DownloadedFilesRepository filesRepository = new DownloadedFilesRepository(getApplicationContext());
                        filesRepository.insert(downloadedFile);

                        downloadedFileCount = downloadedFileCount + 1;
                        // Resets the retry budget so the next document gets its own retries, then
                        // moves the chain on by calling downloadFiles again.
                        retryCount = 0;

                        downloadFiles();
                    }

                    @Override
                    public void onError(Error error) {

                        // A 404 is not retried. The dismiss button is shown and the broken link is
                        // reported with the document slug, so the chain stops at this document.
                        if (error.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                            btnDismiss.setVisibility(View.VISIBLE);
                            writeFeedback("Broken Link", document.getDocumentSlug());
                            Toast.makeText(getApplicationContext(), "Error 404: File Not Found!", Toast.LENGTH_SHORT).show();
                        } else{
                            // Other errors restart the same document through downloadFiles. Counts
                            // 0 to 4 each allow one more attempt, which gives 5 automatic retries
                            // after the first try. When the count reaches 5, the dismiss and retry
                            // buttons are shown instead.
                            if (retryCount < 5) {
                                retryCount = retryCount + 1;
                                downloadFiles();
                            }else {
                                btnDismiss.setVisibility(View.VISIBLE);
                                btnRetry.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "NETWORK ERROR!", Toast.LENGTH_SHORT).show();
                            }
                        }



                    }
                });
    }

    private void writeFeedback(String feedbackType, String feedbackMessage) {

        // Each call adds a new document to the Firestore collection "mFeedback"; the result of the
        // add is not checked.
        CollectionReference feedbackRef = FirebaseFirestore.getInstance().collection("mFeedback");

        // The date is formatted as day-month-year with a UK locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
        Date today = new Date(System.currentTimeMillis());
        String feedbackDate = simpleDateFormat.format(today);

        // The last field is "Android " followed by the device's OS release string.
        Feedback feedback = new Feedback(feedbackType, feedbackMessage, feedbackDate, "Android " + Build.VERSION.RELEASE);
        feedbackRef.add(feedback);
    }


    private class AsyncDownloaderURLConnectionMultiple extends AsyncTask<Void, Integer, Boolean> {

        private String fileURL;
        private Document document;


        private AsyncDownloaderURLConnectionMultiple(String fileURL, Document document) {
            this.fileURL = fileURL;
            this.document = document;
        }


        @Override
        protected Boolean doInBackground(Void... voids) {

            try {

                FileOutputStream fos = openFileOutput(document.getFileName(), Context.MODE_PRIVATE);
                URL url = new URL(fileURL);

                URLConnection connection = url.openConnection();

                int fileLength = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream());
                byte data[] = new byte[fileLength];
                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;

                    int progress = (int) (total * 100 / fileLength);
                    publishProgress(progress);

                    fos.write(data, 0, count);
                }

                fos.flush();
                fos.close();
                input.close();

                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            progressBar.setProgress(values[0]);
            progressBarTV.setText(values[0] + "%");
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {

                DownloadedFile downloadedFile = new DownloadedFile(document.getDocumentName(), document.getDocumentSlug());
                DownloadedFilesRepository filesRepository = new DownloadedFilesRepository(ViewExamActivity.this);
                filesRepository.insert(downloadedFile);
                downloadedFileCount = downloadedFileCount + 1;

                downloadFiles();

                onResume();

            } else {

                Handler handlerTimer = new Handler(Looper.getMainLooper());
                handlerTimer.postDelayed(new Runnable(){
                    public void run(){
                        btnDismiss.setVisibility(View.VISIBLE);
                        btnRetry.setVisibility(View.VISIBLE);

                        Toast.makeText(ViewExamActivity.this, "NETWORK ERROR!", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
            }
        }
    }
}
