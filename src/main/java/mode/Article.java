package mode;

/**
 * One row of any list the server sends: an article or announcement, its type, a supplier or
 * expert, a black list entry, an expert publicity entry or a service hot-line. Only the fields of
 * its own list are filled.
 */
public class Article {
    private String id;
    private String name;
    private String publishedAt;
    /**
     * An int, so an entry without a type reads 0 rather than null.
     */
    private int type_id;
    /**
     * The entry's type is itself an Article nested one level down, and is null when the list
     * carries none.
     */
    private Article lastArticleType;
    //供应商、专家
    private String supplierName;
    private String supplierStatus;
    //黑名单
    private String punishType;
    //专家拟入库
    private String relName;
    private String orgName;
    private String auditOpinion;
    /**
     * A long, unlike publishedAt, which stays a String; it reads 0 when absent.
     */
    private long auditAt;
    private String expertsTypeId;
    //服务热线
    private String serviceContent;
    private String contactPhoneNumber;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public int getType_id() {
        return type_id;
    }

    public Article getLastArticleType() {
        return lastArticleType;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierStatus() {
        return supplierStatus;
    }

    public String getPunishType() {
        return punishType;
    }

    public String getRelName() {
        return relName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public long getAuditAt() {
        return auditAt;
    }

    public String getExpertsTypeId() {
        return expertsTypeId;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }
}
