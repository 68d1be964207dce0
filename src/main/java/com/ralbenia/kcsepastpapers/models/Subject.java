/*
 * Models one subject row and lets it be passed between Android components as a Parcel. The parcel
 * form writes the scalar fields, then the exam paper map as a count followed by each year key and
 * its paper list, and the parcel constructor reads them back in that order.
 */
package com.ralbenia.kcsepastpapers.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the blueprint of a subject of a grade (table Subjects). Its exam papers are kept by exam year, sorted by year, and stored as JSON text.
 */
public class Subject implements Parcelable {
    
    private int id;
    
    private String gradeSlug;
    
    private String subjectName;
    
    private String subjectSlug;
    
    /**
     * A TreeMap keeps keys in ascending string order, so iterating it, as writeToParcel does,
     * visits 2018 before 2019.
     */
    private TreeMap<String, List<ExamPaper>> examPapers;
    
    public Subject(String gradeSlug, String subjectName, String subjectSlug, TreeMap<String, List<ExamPaper>> examPapers) {
        this.gradeSlug = gradeSlug;
        this.subjectName = subjectName;
        this.subjectSlug = subjectSlug;
        this.examPapers = examPapers;
    }
    
    protected Subject(Parcel in) {
        id = in.readInt();
        gradeSlug = in.readString();
        subjectName = in.readString();
        subjectSlug = in.readString();
        // A size of -1 stands for a null map.
        int size = in.readInt();
        // A size of 0 builds an empty map, which stays distinct from a null map after the round
        // trip.
        if (size >= 0) {
            examPapers = new TreeMap<>();
            for (int i = 0; i < size; i++) {
                // Key and list are read in the pairs written by writeToParcel; a null list written
                // there comes back as null.
                examPapers.put(in.readString(), in.createTypedArrayList(ExamPaper.CREATOR));
            }
        }
    }
    
    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }
        
        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getGradeSlug() {
        return gradeSlug;
    }
    
    public String getSubjectName() {
        return subjectName;
    }
    
    public String getSubjectSlug() {
        return subjectSlug;
    }
    
    /**
     * Returns the stored map itself, so changes made by the caller show in this subject.
     */
    public TreeMap<String, List<ExamPaper>> getExamPapers() {
        return examPapers;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(gradeSlug);
        parcel.writeString(subjectName);
        parcel.writeString(subjectSlug);
        if (examPapers == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(examPapers.size());
            for (Map.Entry<String, List<ExamPaper>> entry : examPapers.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeTypedList(entry.getValue());
            }
        }
    }
}
