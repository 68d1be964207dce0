/*
 * Describes one grade row that can also travel between Android components as a Parcel; the parcel
 * constructor and writeToParcel move id, name and slug in the same order.
 */
package com.ralbenia.kcsepastpapers.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the blueprint of a grade (table Grades): its name and its slug, which its subjects refer to.
 */
public class Grade implements Parcelable {
    
    private int id;
    
    private String gradeName;
    
    private String gradeSlug;
    
    /**
     * The id is left at 0 here; the database reader sets it afterwards through setId.
     */
    public Grade(String gradeName, String gradeSlug) {
        this.gradeName = gradeName;
        this.gradeSlug = gradeSlug;
    }
    
    /**
     * Reads in the exact order writeToParcel writes, so changing one without the other shifts
     * values into the wrong fields.
     */
    protected Grade(Parcel in) {
        id = in.readInt();
        gradeName = in.readString();
        gradeSlug = in.readString();
    }
    
    public static final Creator<Grade> CREATOR = new Creator<Grade>() {
        @Override
        public Grade createFromParcel(Parcel in) {
            return new Grade(in);
        }
        
        @Override
        public Grade[] newArray(int size) {
            return new Grade[size];
        }
    };
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getGradeName() {
        return gradeName;
    }
    
    public String getGradeSlug() {
        return gradeSlug;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(gradeName);
        parcel.writeString(gradeSlug);
    }
}
