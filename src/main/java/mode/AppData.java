/*
 * Carries the version fields, the banner images and the article and publicity lists of one
 * answer's data object.
 */
package mode;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" part of a server answer. Every list starts empty, so a list the answer does not carry
 * reads as empty, and new AppData() stands for "nothing".
 */
public class AppData {
    /**
     * The four strings have no initial value, so unlike the lists they read as null unless the
     * answer sets them.
     */
    private String title;
    private String content;
    private String version;
    private String downloadUrl;
    private List<Img> imgUrl = new ArrayList<>();
    private List<Article> indexMsgList = new ArrayList<>();
    private List<Article> supplierList = new ArrayList<>();
    private List<Article> blackList = new ArrayList<>();
    private List<Article> expertPublicityList = new ArrayList<>();
    private List<Article> hotLineList = new ArrayList<>();
    private List<SupplierPublicity> supplierPublicityList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Each list getter returns the held list itself, so changes made through it change this
     * AppData.
     */
    public List<Img> getImgUrl() {
        return imgUrl;
    }

    public List<Article> getIndexMsgList() {
        return indexMsgList;
    }

    public List<Article> getSupplierList() {
        return supplierList;
    }

    public List<Article> getBlackList() {
        return blackList;
    }

    public List<Article> getExpertPublicityList() {
        return expertPublicityList;
    }

    public List<Article> getHotLineList() {
        return hotLineList;
    }

    public List<SupplierPublicity> getSupplierPublicityList() {
        return supplierPublicityList;
    }
}
