package com.ralbenia.kcsepastpapers.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.Exclude;

import java.util.List;

/**
 * Holds the blueprint of the exam paper. Receives parameters that include the grade slug, subject slug, year of examination, exam title and the
 * exam's documents, to form objects of this class.
 */
public class ExamPaper implements Parcelable {
    
    /**
     * Holds the id of the paper
     */
    private int id;
    
    /**
     * Holds the slug for the grade
     */
    private String gradeSlug;
    
    /**
     * Holds the slug for the subject
     */
    private String subjectSlug;
    
    /**
     * Holds the year the exam was taken
     */
    private String examYear;
    
    /**
     * Holds the title of the exam paper
     */
    private String examPaperName;
    
    /**
     * Holds the list of documents associated with the exam paper
     */
    private List<Document> documentList;
    
    /**
     * Required empty constructor
     */
    public ExamPaper() {
    }
    
    /**
     * Sets the attributes to the passed parameters which will be used to form a specific exam paper
     *
     * @param gradeSlug        The name to set the slug of the grade the exam belongs to.
     * @param subjectSlug      The name to set the slug of the subject from which the exam was taken.
     * @param examYear         The year to set the year when the exam was taken.
     * @param examPaperName    The name to set the exam title.
     * @param documentList     The documents of the exam paper.
     */
    public ExamPaper(String gradeSlug, String subjectSlug, String examYear, String examPaperName,
        List<Document> documentList) {
        this.gradeSlug = gradeSlug;
        this.subjectSlug = subjectSlug;
        this.examYear = examYear;
        this.examPaperName = examPaperName;
        this.documentList = documentList;
    }
    
    /**
     * Creates a new ExamPaper object with the parcel's data
     *
     * @param in A container of an ExamPaper object's data.
     */
    protected ExamPaper(Parcel in) {
        // Fields are read back in exactly the order writeToParcel writes them; changing one side
        // without the other corrupts every later field.
        id = in.readInt();
        gradeSlug = in.readString();
        subjectSlug = in.readString();
        examYear = in.readString();
        examPaperName = in.readString();
        // Document must itself be Parcelable. A null list written by writeTypedList reads back as
        // null.
        documentList = in.createTypedArrayList(Document.CREATOR);
    }
    
    public static final Creator<ExamPaper> CREATOR = new Creator<ExamPaper>() {
        @Override
        public ExamPaper createFromParcel(Parcel in) {
            return new ExamPaper(in);
        }
        
        @Override
        public ExamPaper[] newArray(int size) {
            return new ExamPaper[size];
        }
    };
    
    /**
     * Excluded from Firestore mapping, so the local id is neither written to nor read from
     * documents, while the setter is still exposed.
     */
    @Exclude
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * Returns the slug of the grade to which the object of this class refers.
     *
     * @return This object's grade slug.
     */
    public String getGradeSlug() {
        return gradeSlug;
    }
    
    /**
     * Sets the object's grade slug to the value of the passed parameter.
     *
     * @param gradeSlug The attribute to set.
     */
    public void setGradeSlug(String gradeSlug) {
        this.gradeSlug = gradeSlug;
    }
    
    /**
     * Returns the subject slug to which the object of this class refers.
     *
     * @return The object's subject slug.
     */
    public String getSubjectSlug() {
        return subjectSlug;
    }
    
    /**
     * Sets the object's subject slug to the value of the passed parameter.
     *
     * @param subjectSlug The attribute to set.
     */
    public void setSubjectSlug(String subjectSlug) {
        this.subjectSlug = subjectSlug;
    }
    
    /**
     * Returns the object's exam taking year.
     *
     * @return This examination's year.
     */
    public String getExamYear() {
        return examYear;
    }
    
    /**
     * Sets the exam paper year to the value of the passed parameter.
     *
     * @param examYear The attribute to set.
     */
    public void setExamYear(String examYear) {
        this.examYear = examYear;
    }

    /**
     * Returns the object's exam title
     *
     * @return This examination's name.
     */
    public String getExamPaperName() {
        return examPaperName;
    }
    
    /**
     * Sets the object's paper name to the value of the passed parameter.
     *
     * @param examPaperName The attribute to set.
     */
    public void setExamPaperName(String examPaperName) {
        this.examPaperName = examPaperName;
    }
    
    /**
     * Returns the exam paper's document list.
     *
     * @return This object's document list.
     */
    public List<Document> getDocumentList() {
        return documentList;
    }
    
    /**
     * Sets the object's document list to the value of the passed parameter.
     *
     * @param documentList The document list to set.
     */
    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(gradeSlug);
        parcel.writeString(subjectSlug);
        parcel.writeString(examYear);
        parcel.writeString(examPaperName);
        // Must stay last and match createTypedArrayList in the parcel constructor.
        parcel.writeTypedList(documentList);
    }
    
    @Override
    public String toString() {
        return "ExamPaper{" +
            "id=" + id +
            ", gradeSlug='" + gradeSlug + '\'' +
            ", subjectSlug='" + subjectSlug + '\'' +
            ", examYear='" + examYear + '\'' +
            ", examPaperName='" + examPaperName + '\'' +
            ", documentList=" + documentList +
            '}';
    }
}
