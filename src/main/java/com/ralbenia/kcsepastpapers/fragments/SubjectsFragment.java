package com.ralbenia.kcsepastpapers.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralbenia.kcsepastpapers.R;
import com.ralbenia.kcsepastpapers.adapters.SubjectAdapter;
import com.ralbenia.kcsepastpapers.models.Grade;
import com.ralbenia.kcsepastpapers.models.Subject;
import com.ralbenia.kcsepastpapers.viewmodel.SubjectViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Fragment} subclass to display the subjects to the user. Listens for changes to the stored subjects. User can select a subject to display
 * all the subject's exam papers.
 */
public class SubjectsFragment extends Fragment {
    
    /**
     * Fragment argument keys
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    
    /**
     * Constructor parameters
     */
    private String mParam1;
    private String mParam2;
    
    /**
     * Holds the grade passed in the fragment arguments
     */
    private Grade grade;
    
    /**
     * Holds the list of subjects
     */
    private List<Subject> subjectList = new ArrayList<>();
    
    /**
     * Holds the recycler view adapter
     */
    private SubjectAdapter subjectAdapter;
    
    /**
     * Holds fragment's view
     */
    private View view;
    
    /**
     * Holds the pull to refresh layout for the recycler view
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    
    /**
     * Required empty constructor
     */
    public SubjectsFragment() {
    }
    
    /**
     * Called when the fragment is needed. Passes in the parameters.
     */
    public static SubjectsFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments bundle so they survive the fragment being
        // recreated by the system, which a constructor argument would not.
        SubjectsFragment fragment = new SubjectsFragment();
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
        
        // Registers the fragment as contributing to the host's options menu.
        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_subjects, container, false);
        
        swipeRefreshLayout = view.findViewById(R.id.subjectsPullRefresh);
        // Pulling to refresh only rebinds the list already held in memory; it does not query the
        // database again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                subjectAdapter.setSubjectList(subjectList);
                // The spinner is cleared after a fixed one second delay on the main looper, since
                // no real work signals completion.
                if (swipeRefreshLayout.isRefreshing()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 1000);
                }
            }
        });
        
        // Get the instantiation arguments for the current grade level
        Bundle arguments = getArguments();
        
        if (arguments != null) {
            // The grade is read here rather than in onCreate, so it is set only once the view is
            // being built and stays null when no arguments were given.
            grade = arguments.getParcelable("grade");
        }
        
        // Must run before getSubjectsFromDb, because the observer writes to subjectAdapter and
        // would hit a null adapter otherwise.
        initializeRecyclerView();
        
        getSubjectsFromDb();
        
        return view;
    }
    
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    
    private OnFragmentInteractionListener mListener;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            // The host activity must implement the listener; attaching to any other context fails
            // immediately instead of later on a click.
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the old activity; onButtonPressed
        // checks for null, but the item click handler does not.
        mListener = null;
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Listens for changes to the grade's stored subjects and passes them to the adapter
     */
    private void getSubjectsFromDb() {
        // Scoped to this fragment, so the view model outlives view recreation but not the fragment
        // itself.
        SubjectViewModel subjectViewModel = new ViewModelProvider(this).get(SubjectViewModel.class);
        // Tied to the view lifecycle so updates stop when the view is destroyed, and a new
        // observer added on the next onCreateView does not pile up on old ones.
        subjectViewModel.getByGrade(grade.getGradeSlug()).observe(getViewLifecycleOwner(), new Observer<List<Subject>>() {
            @Override
            public void onChanged(List<Subject> subjectList) {
                // Replaces the field with the observed list, so the click handler and pull to
                // refresh both read the latest emission; only the subjects of this fragment's grade
                // are shown.
                SubjectsFragment.this.subjectList = subjectList;
                subjectAdapter.setSubjectList(SubjectsFragment.this.subjectList);
            }
        });
    }
    
    /**
     * Sets the recycler view and its adapter for the subjects display
     */
    private void initializeRecyclerView() {
        RecyclerView recyclerView = view.findViewById(R.id.subjects_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The click handler reads the field at click time, so the position maps into whichever
        // list was last set, which is the list the adapter was last given.
        subjectAdapter = new SubjectAdapter(requireActivity(), subjectList, new SubjectAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                mListener.onSubjectSelected(subjectList.get(position));
            }
        });
        recyclerView.setAdapter(subjectAdapter);
    }
    
    /**
     * Allow interaction between MainActivity and this fragment
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        
        void onSubjectSelected(Subject subject);
    }
}
