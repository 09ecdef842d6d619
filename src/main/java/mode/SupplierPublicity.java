/*
 * Holds one supplier's audit publicity record: audit date, business nature, audit opinion,
 * organisation and supplier names, supplier type names, and counts of passed and not passed
 * categories, each read and written through a plain getter and setter.
 */
package mode;

public class SupplierPublicity {
    /**
     * All fields use boxed types, so any of them can be null until set, and unboxing getAuditDate,
     * getPassCateCount or getNoPassCateCount into a primitive then throws NullPointerException.
     */
    private Long auditDate;
    private String businessNature;
    private String auditOpinion;
    private String orgName;
    private String supplierName;
    private String supplierTypeNames;
    /**
     * The two category counts are set independently; nothing here keeps them consistent with each
     * other.
     */
    private Integer noPassCateCount;
    private Integer passCateCount;
    public Long getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(Long auditDate) {
        this.auditDate = auditDate;
    }

    public String getBusinessNature() {
        return businessNature;
    }

    public void setBusinessNature(String businessNature) {
        this.businessNature = businessNature;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierTypeNames() {
        return supplierTypeNames;
    }

    public void setSupplierTypeNames(String supplierTypeNames) {
        this.supplierTypeNames = supplierTypeNames;
    }

    public Integer getNoPassCateCount() {
        return noPassCateCount;
    }

    public Integer getPassCateCount() {
        return passCateCount;
    }

    public void setNoPassCateCount(Integer noPassCateCount) {
        this.noPassCateCount = noPassCateCount;
    }

    public void setPassCateCount(Integer passCateCount) {
        this.passCateCount = passCateCount;
    }
}
