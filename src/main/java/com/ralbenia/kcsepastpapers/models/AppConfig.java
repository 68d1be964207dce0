package com.ralbenia.kcsepastpapers.models;

/**
 * A class to serve as the blueprint of the app configuration. Receives parameters, which include the latest version code, primary base url and the
 * secondary base URL, and stores them as attributes of its objects.
 */
public class AppConfig {
    /**
     * Not set by the constructor; it stays 0 until setId is called.
     */
    private int id;
    /**
     * Holds the latest version code
     */
    private long latestVersionCode;
    
    /**
     * Holds the primary URL for the hosted documents
     */
    private String baseFileURL1;
    
    /**
     * Holds the secondary URL for the hosted documents for redundancy
     */
    private String baseFileURL2;
    
    /**
     * Required empty constructor
     */
    public AppConfig() {
    }
    
    /**
     * Sets attributes to the parameters passed to form an object of this class.
     *
     * @param latestVersionCode The version code to set the latestVersionCode attribute.
     * @param baseFileURL1      The primary URL for the hosted documents to set baseFileURL1.
     * @param baseFileURL2      The secondary URL for the hosted documents to set baseFileURL2.
     */
    public AppConfig(long latestVersionCode, String baseFileURL1, String baseFileURL2) {
        // The id is left at its default of 0.
        this.latestVersionCode = latestVersionCode;
        this.baseFileURL1 = baseFileURL1;
        this.baseFileURL2 = baseFileURL2;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * Returns this object's latest version code.
     *
     * @return This object's latest version code.
     */
    public long getLatestVersionCode() {
        return latestVersionCode;
    }
    
    /**
     * Sets the object's primary hosted documents URL.
     *
     * @param baseFileURL1 The primary URL for the hosted documents to set.
     */
    public void setBaseFileURL1(String baseFileURL1) {
        this.baseFileURL1 = baseFileURL1;
    }
    
    /**
     * Returns the value of the object's primary hosted documents URL.
     *
     * @return This object's primary hosted documents URL.
     */
    public String getBaseFileURL1() {
        return baseFileURL1;
    }
    
    /**
     * Sets the object's secondary hosted documents URL.
     *
     * @param baseFileURL2 The secondary URL for the hosted documents to set.
     */
    public void setBaseFileURL2(String baseFileURL2) {
        this.baseFileURL2 = baseFileURL2;
    }
    
    /**
     * Returns the value of the object's secondary hosted documents URL.
     *
     * @return This object's secondary hosted documents URL.
     */
    public String getBaseFileURL2() {
        return baseFileURL2;
    }
    
    /**
     * Sets the object's latest version code.
     *
     * @param latestVersionCode The latest version code to set.
     */
    public void setLatestVersionCode(long latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }
    
    @Override
    public String toString() {
        // The id is left out of this text.
        return "AppConfig{" +
            "latestVersionCode=" + latestVersionCode +
            ", baseFileURL1='" + baseFileURL1 + '\'' +
            ", baseFileURL2='" + baseFileURL2 + '\'' +
            '}';
    }
}
