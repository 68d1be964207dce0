package com.ralbenia.kcsepastpapers.models;

/**
 * Holds the blueprint for the downloaded file. Receives parameters which include the name of the document and its slug, and creates objects of this
 * class.
 */
public class DownloadedFile {
    /**
     * Not set by the constructor, so a new object keeps id 0, which the insert statement turns
     * into an auto generated key.
     */
    private int id;
    
    /**
     * Holds the name of the downloaded exam paper
     */
    private String documentName;
    
    /**
     * Holds the slug of the downloaded exam paper
     */
    private String documentSlug;
    
    /**
     * Required empty constructor
     */
    public DownloadedFile() {
    }
    
    /**
     * Sets attributes to the parameters passed to form a an object of this class.
     *
     * @param documentName The name to set the document's name.
     * @param documentSlug The slug to set the document's slug.
     */
    public DownloadedFile(String documentName, String documentSlug) {
        // The slug is what the DAO uses to look up and delete a single downloaded file.
        this.documentName = documentName;
        this.documentSlug = documentSlug;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * Returns the value of the object's document name.
     *
     * @return This object's document name.
     */
    public String getDocumentName() {
        return documentName;
    }
    
    /**
     * Sets the object's downloaded document name.
     *
     * @param documentName The attribute to set.
     */
    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }
    
    /**
     * Returns the value of the object's downloaded document slug.
     *
     * @return This object's document slug.
     */
    public String getDocumentSlug() {
        return documentSlug;
    }
    
    /**
     * Sets the object's downloaded document slug.
     *
     * @param documentSlug The attribute to set.
     */
    public void setDocumentSlug(String documentSlug) {
        this.documentSlug = documentSlug;
    }
    
    @Override
    public String toString() {
        // Unlike AppConfig, the id is included here.
        return "DownloadedFile{" +
            "id=" + id +
            ", documentName='" + documentName + '\'' +
            ", documentSlug='" + documentSlug + '\'' +
            '}';
    }
}
