/*
 * Shows one subject's exam papers in a list and lets the user bookmark the subject or download
 * every document of it that is not yet on record. The subject comes from the "subject" argument;
 * its exam paper map entries are copied into treeMapEntryList, reversed, and given to
 * ExamYearAdapter. A download-all run starts in prepareDownloadList, which opens a progress dialog
 * and queues each document that DownloadedFilesRepository has no record of. downloadFiles then
 * takes the document at index downloadedFileCount, and PRDownloaderMulti fetches it. Each success
 * records the file, advances the index and calls downloadFiles again, so files download one at a
 * time in a chain. A 404 reports a broken link to Firestore; other errors retry the same file.
 */
package com.ralbenia.kcsepastpapers.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.ralbenia.kcsepastpapers.MainActivity;
import com.ralbenia.kcsepastpapers.MySubjectsActivity;
import com.ralbenia.kcsepastpapers.R;
import com.ralbenia.kcsepastpapers.adapters.ExamYearAdapter;
import com.ralbenia.kcsepastpapers.models.AppConfig;
import com.ralbenia.kcsepastpapers.models.Document;
import com.ralbenia.kcsepastpapers.models.DownloadedFile;
import com.ralbenia.kcsepastpapers.models.ExamPaper;
import com.ralbenia.kcsepastpapers.models.FavSubject;
import com.ralbenia.kcsepastpapers.models.Feedback;
import com.ralbenia.kcsepastpapers.models.Subject;
import com.ralbenia.kcsepastpapers.repository.DownloadedFilesRepository;
import com.ralbenia.kcsepastpapers.repository.FavSubjectRepository;
import com.ralbenia.kcsepastpapers.utils.MySharedPreferences;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExamPapersFragment extends Fragment {
    private String TAG = "ExamPapersFragment";

    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ExamYearAdapter examYearAdapter;
    private Subject subject;
    private AppConfig appConfig;

    /**
     * Shared with ExamYearAdapter, which is built over this same list, and read by
     * prepareDownloadList to find documents. Being a field, it outlives the view.
     */
    private List<Map.Entry<String, List<ExamPaper>>> treeMapEntryList = new ArrayList<>();
    /**
     * Documents queued for the current download-all run. Index downloadedFileCount points at the
     * next one to fetch. It is filled in prepareDownloadList and cleared when a run completes.
     */
    private List<Document> downloadList = new ArrayList<>();
    /**
     * Counts the files finished in this run and is also the index of the next file.
     * prepareDownloadList resets it to zero.
     */
    private int downloadedFileCount = 0;
    /**
     * Consecutive failed attempts for the current file. A successful download sets it back to
     * zero.
     */
    int retryCount = 0;

    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can swap the bookmark icon at item
     * index 0.
     */
    private Menu menu;
    /**
     * This dialog and the views below are created by openProgressDialog for each run. They stay
     * null until the first run, so downloadFiles must not run before it.
     */
    private AlertDialog alertDialog;
    private TextView downloadStatus;
    private TextView downloadedFileCountTV;
    private TextView downloadingFileTV;
    private ProgressBar progressBar;
    private TextView progressBarTV;
    private Button btnDismiss;
    private Button btnRetry;


    public ExamPapersFragment() {}

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2, which onCreate reads back into
     * mParam1 and mParam2.
     */
    public static ExamPapersFragment newInstance(String param1, String param2) {
        ExamPapersFragment fragment = new ExamPapersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Without this call the framework does not ask the fragment for its menu, so
        // onCreateOptionsMenu would never run.
        setHasOptionsMenu(true);

        // Sets up the download library with 10-second connect and read timeouts before any
        // download starts from this fragment.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(10_000)
                .setConnectTimeout(10_000)
                .build();
        PRDownloader.initialize(requireActivity(), config);

        // The config supplies the base URLs that downloadFiles puts before each file name.
        appConfig = MySharedPreferences.getAppConfig(requireActivity());
        Log.d("TAG", appConfig.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exam_papers, container, false);

        swipeRefreshLayout = view.findViewById(R.id.papersPullRefresh);
        // A pull to refresh hands the same list to the adapter again, then hides the spinner after
        // a 1000 ms delay posted on the main looper.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                examYearAdapter.setExamPaperList(treeMapEntryList);
                if (swipeRefreshLayout.isRefreshing()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 1000);
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Nothing else fills subject. The title and the menu code read its slug, so they rely
            // on this argument being present.
            subject = bundle.getParcelable("subject");
        }
        // The title and paper list are only filled when a host listener is attached and a subject
        // was passed in the arguments. Otherwise the list stays empty. The list outlives the view,
        // so it is emptied before a recreated view fills it again.
        treeMapEntryList.clear();
        if (mListener != null) {
            if (subject != null) {
                mListener.setActionBarTitle(subject.getSubjectSlug());
                if (subject.getExamPapers() != null) {
                    treeMapEntryList.addAll(subject.getExamPapers().entrySet());
                }
            }
        }
        // Flips whatever order the map's entry set gave. For example, entries A, B, C are shown as
        // C, B, A; an empty list stays empty.
        Collections.reverse(treeMapEntryList);
        // Each new view gets a new RecyclerView setup and adapter over the same treeMapEntryList.
        initializeRecyclerView();

        return view;
    }

    /**
     * The menu is cleared before inflating so repeated calls do not stack items. Item 0 is treated
     * as the bookmark. Its icon is the outline version when the repository has no FavSubject for
     * this slug, and the filled version when it has one. API 21 and up load it through
     * ContextCompat, older versions through AppCompatResources.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        this.menu = menu;
        inflater.inflate(R.menu.menu_subject, menu);
        FavSubjectRepository subjectRepository = new FavSubjectRepository(requireActivity());
        FavSubject favSubject = subjectRepository.getSubject(subject.getSubjectSlug());
        if (favSubject == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_baseline_bookmark_border_white_24));
            } else {
                menu.getItem(0).setIcon(AppCompatResources.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_baseline_bookmark_border_white_24));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_baseline_bookmark_white_24));
            } else {
                menu.getItem(0).setIcon(AppCompatResources.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_baseline_bookmark_white_24));
            }
        }
    }

    /**
     * Always returns true, so every item counts as handled, including ids not listed here.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_star:
                Log.d("TAG", "PapersFragment.onOptionsItemSelected: action_star");
                // Toggles the favourite by slug. A missing record is inserted and the icon is
                // filled; an existing one is deleted and the icon goes back to outline. After each
                // tap, the icon matches the repository.
                FavSubjectRepository subjectRepository = new FavSubjectRepository(requireActivity());
                FavSubject favSubject = subjectRepository.getSubject(subject.getSubjectSlug());
                if (favSubject == null) {
                    subjectRepository.insert(new FavSubject(subject.getSubjectName(), subject.getSubjectSlug()));
                    //Subject added to favourites
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_baseline_bookmark_white_24));
                    } else {
                        menu.getItem(0).setIcon(AppCompatResources.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_baseline_bookmark_white_24));
                    }
                    Toast.makeText(requireActivity(), "Added to My Subjects", Toast.LENGTH_SHORT).show();
                } else {
                    subjectRepository.deleteSubject(subject.getSubjectSlug());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_baseline_bookmark_border_white_24));
                    } else {
                        menu.getItem(0).setIcon(AppCompatResources.getDrawable(requireActivity().getApplicationContext(), R.drawable.ic_baseline_bookmark_border_white_24));
                    }
                    Toast.makeText(requireActivity(), "Removed from My Subjects", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_download_all:
                Log.d("TAG", "PapersFragment.onOptionsItemSelected: action_download_all");
                // With billing on, the dialog's positive button starts the download run. With
                // billing off, it asks the host activity to show a rewarded ad instead and starts
                // no download here. Only a MainActivity or MySubjectsActivity host reacts; any
                // other host does nothing.
                boolean isBillingOn = MySharedPreferences.getBillingStatus(requireActivity());
                AlertDialog alert = new AlertDialog.Builder(requireActivity()).create();
                if (isBillingOn) {
                    alert.setMessage("Download Initialized");
                    alert.setButton(AlertDialog.BUTTON_NEUTRAL, "CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "START DOWNLOAD", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            prepareDownloadList();
                        }
                    });
                } else {
                    alert.setMessage("Watch this ad to download all files");
                    alert.setButton(AlertDialog.BUTTON_NEUTRAL, "No, Thanks", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "Watch", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (requireActivity() instanceof MainActivity) {
                                ((MainActivity) requireActivity()).showRewardedAd();
                            } else {
                                if (requireActivity() instanceof MySubjectsActivity) {
                                    ((MySubjectsActivity) requireActivity()).showRewardedAd();
                                }
                            }
                        }
                    });
                }
                alert.show();
                break;
        }
        return true;
    }

    /**
     * Forwards the URI to the host only while one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * A host that does not implement the listener fails at once with a RuntimeException.
     * onCreateView needs mListener to set the title and fill the list.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Once detached, the listener is null, and onButtonPressed becomes a no-op.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Hands the list back to the adapter each time the fragment resumes. The download callbacks
     * also call this directly after each recorded file, so the list is handed over again then.
     */
    @Override
    public void onResume() {
        super.onResume();
        examYearAdapter.setExamPaperList(treeMapEntryList);
    }

    /**
     * Needs view to be inflated already, so it only works from onCreateView onward.
     */
    public void initializeRecyclerView() {
        RecyclerView recyclerView = view.findViewById(R.id.papers_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        examYearAdapter = new ExamYearAdapter(requireActivity(), treeMapEntryList);
        recyclerView.setAdapter(examYearAdapter);
    }

    /**
     * The dialog is opened first because downloadFiles writes into its views. Every document of
     * every paper under every entry is checked by slug against the repository. For example, two
     * papers with three documents each, two of them already on record, queue four files.
     */
    public void prepareDownloadList() {
        openProgressDialog();
        downloadList.clear();
        downloadedFileCount = 0;
        DownloadedFilesRepository repository = new DownloadedFilesRepository(requireActivity());
        for (Map.Entry<String, List<ExamPaper>> mapEntry : treeMapEntryList) {
            List<ExamPaper> examPaperList = mapEntry.getValue();
            for (ExamPaper examPaper : examPaperList) {
                for (Document document : examPaper.getDocumentList()) {
                    if (repository.getDownloadedFile(document.getDocumentSlug()) == null) {
                        downloadList.add(document);
                    }
                }
            }
        }
        downloadFiles();
    }

    /**
     * Three cases follow. An empty queue means nothing to fetch: a toast shows and the dialog
     * closes. An index at or past the size means the run finished: the status changes, the dismiss
     * button shows and the queue is cleared. Otherwise the file at the index is fetched.
     */
    public void downloadFiles() {
        if (downloadList.isEmpty()) {
            Toast.makeText(requireActivity(), "All files Downloaded!", Toast.LENGTH_SHORT).show();
            alertDialog.dismiss();
        } else {
            if (downloadedFileCount >= downloadList.size()) {
                downloadStatus.setText("Download Complete");
                downloadingFileTV.setText("");
                btnDismiss.setVisibility(View.VISIBLE);
                downloadList.clear();
                Toast.makeText(requireActivity(), "All files Downloaded!", Toast.LENGTH_SHORT).show();
            } else {
                Document doc = downloadList.get(downloadedFileCount);
                // Shows a 1-based position. For example, with downloadedFileCount 2 and five
                // queued files, the label reads "3/5".
                downloadedFileCountTV.setText(downloadedFileCount + 1 + "/" + downloadList.size());
                downloadingFileTV.setText(doc.getDocumentSlug());

                String fileURL;
                // API 21 and up use the first base URL and older versions the second. The file
                // name is appended with no separator, so any slash must already be in the base
                // value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fileURL = appConfig.getBaseFileURL1() + doc.getFileName();
                } else {
                    fileURL = appConfig.getBaseFileURL2() + doc.getFileName();
                }
                PRDownloaderMulti(fileURL, doc);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so back presses and outside touches do not close it. It
     * closes only through the dismiss button or the empty-queue case in downloadFiles.
     */
    private void openProgressDialog() {
        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        View dialogView = inflater.inflate(R.layout.dialog_download_progress, null);
        alertDialog = new AlertDialog.Builder(requireActivity()).create();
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
        // Retry hides both buttons and calls downloadFiles. Because downloadedFileCount did not
        // move, this re-requests the file that failed.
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

    /**
     * Saves into the app's internal files directory under the document's own file name. The start,
     * pause and cancel listeners do nothing.
     */
    public void PRDownloaderMulti(String fileURL, final Document document) {
        // The callbacks may come after the fragment has left its activity.
        final Context appContext = requireActivity().getApplicationContext();
        PRDownloader.download(fileURL, requireActivity().getFilesDir().getAbsolutePath(), document.getFileName())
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
                    public void onProgress(Progress progress) {
                        // Whole-number percent of bytes received. For example, 512000 of 2048000
                        // bytes gives 51200000 / 2048000 = 25.
                        Long progressPercent = (progress.currentBytes * 100) / progress.totalBytes;
                        progressBar.setProgress(progressPercent.intValue());
                        progressBarTV.setText(progressPercent + "%");
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The file is recorded with the application context before the isAdded
                        // check, so it stays on record even if the fragment has left.
                        DownloadedFile downloadedFile = new DownloadedFile(document.getDocumentName(), document.getDocumentSlug());
                        DownloadedFilesRepository repository = new DownloadedFilesRepository(appContext);
                        repository.insert(downloadedFile);
                        // Once the fragment has left its activity, the file is recorded and the
                        // chain stops there.
                        if (!isAdded()) {
                            return;
                        }
                        downloadedFileCount++;
                        retryCount = 0;
                        downloadFiles();
                        // Refreshes the adapter after the next download has been started.
                        onResume();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // On a 404 only the dismiss button appears and downloadFiles is not
                        // called, so the run stops at this file. The broken link is reported with
                        // the document slug.
                        if (error.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                            btnDismiss.setVisibility(View.VISIBLE);
                            writeFeedback("Broken Link", document.getDocumentSlug());
                            Toast.makeText(appContext, "Error 404: File Not Found!", Toast.LENGTH_SHORT).show();
                        } else if (isAdded()) {
                            // Any other error re-requests the same file, because
                            // downloadedFileCount is unchanged. That gives up to five retries, six
                            // attempts in all, before the user is asked to retry by hand. Once the
                            // fragment has left its activity, the chain stops.
                            if (retryCount < 5) {
                                retryCount++;
                                downloadFiles();
                            } else {
                                btnDismiss.setVisibility(View.VISIBLE);
                                btnRetry.setVisibility(View.VISIBLE);
                                Toast.makeText(requireActivity(), "NETWORK ERROR!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Adds a Feedback entry to the "mFeedback" Firestore collection with the type, the message,
     * today's date formatted day-month-year with dashes in the UK locale, and "Android " plus the
     * release string. The result of add is not observed.
     */
    private void writeFeedback(String feedbackType, String feedbackMessage) {
        CollectionReference feedbackRef = FirebaseFirestore.getInstance().collection("mFeedback");
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
        Date resultDate = new Date(System.currentTimeMillis());
        Feedback feedback = new Feedback(feedbackType, feedbackMessage, formatter.format(resultDate), "Android " + Build.VERSION.RELEASE);
        feedbackRef.add(feedback);
    }

    /**
     * A second downloader built on URL streams. It reports progress and completion into the same
     * dialog views and counter that the PRDownloader path uses.
     */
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
                // Writes into app-private storage under the document's file name. MODE_PRIVATE
                // replaces any existing file of that name.
                FileOutputStream fileOutputStream = requireActivity().openFileOutput(document.getFileName(), Context.MODE_PRIVATE);

                URL url = new URL(fileURL);
                // The length is read from one connection, and openStream opens another to read the
                // body. The buffer is sized to that length, and each read writes only the count it
                // received.
                int fileLength = url.openConnection().getContentLength();
                InputStream inputStream = new BufferedInputStream(url.openStream());
                byte[] buffer = new byte[fileLength];

                long total = 0;
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress((int) ((total * 100) / fileLength));
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();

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
        protected void onPostExecute(Boolean b) {
            // Success follows the same steps as PRDownloaderMulti's completion: record, advance,
            // next file, refresh. Failure does not retry on its own; after 3000 ms it shows both
            // buttons and leaves the choice to the user.
            if (b) {
                DownloadedFile downloadedFile = new DownloadedFile(document.getDocumentName(), document.getDocumentSlug());
                DownloadedFilesRepository repository = new DownloadedFilesRepository(requireActivity());
                repository.insert(downloadedFile);
                downloadedFileCount++;
                downloadFiles();
                onResume();
            } else {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnDismiss.setVisibility(View.VISIBLE);
                        btnRetry.setVisibility(View.VISIBLE);
                        Toast.makeText(requireActivity(), "NETWORK ERROR!", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
            }
        }
    }

    /**
     * The host implements this. setActionBarTitle receives the subject slug from onCreateView.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        void setActionBarTitle(String title);
    }
}
