/*
 * Holds a document's detail values as a plain bean over BaseModel. Every field has a setter that
 * stores the value as given and a getter that returns it. Nothing here validates, converts or
 * links one field to another.
 */
package cn.brilelix.goa.filedp.model;

import cn.brilelix.goa.model.AttachesEntity;
import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * 发文详情实体类
 */

public class FileDpInboxItemDetail extends BaseModel {

    /**
     * Attachment names and ids are each kept as one string, apart from the attachs list; nothing
     * here keeps the three in step.
     */
    private String attachNames;
    private int sendId;
    private String recDns;
    private String recPersonNames;
    private String attachIds;
    /**
     * isExternalPlatform, isHistory and fileStatus are plain ints with no range enforced; one that
     * is never assigned reads 0.
     */
    private int isExternalPlatform;
    /**
     * type is a String here, while FileInboxListItem.DataEntity holds type as an int, so comparing
     * them needs a conversion.
     */
    private String type;
    private String recPlatformCodes;
    /**
     * sendDate and createDate are raw strings; no parsing or format check happens in this class.
     */
    private String sendDate;
    private String recOrganIds;
    private int isHistory;
    private String detailInfo;
    private String fileTitle;
    private String recUnitNames;
    private String recIsExternalPersons;
    private String createPersonName;
    private String createDate;
    private int fileStatus;
    private String recUserIds;
    /**
     * attachSize is stored on its own and is not derived from attachs.size(), so the two can
     * disagree.
     */
    private int attachSize;
    /**
     * The wildcard element type means readers can only treat contact entries as Object.
     */
    private List<?> contact;
    private List<AttachesEntity> attachs;

    public void setAttachNames(String attachNames) {
        this.attachNames = attachNames;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public void setRecDns(String recDns) {
        this.recDns = recDns;
    }

    public void setRecPersonNames(String recPersonNames) {
        this.recPersonNames = recPersonNames;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setIsExternalPlatform(int isExternalPlatform) {
        this.isExternalPlatform = isExternalPlatform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecPlatformCodes(String recPlatformCodes) {
        this.recPlatformCodes = recPlatformCodes;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setRecOrganIds(String recOrganIds) {
        this.recOrganIds = recOrganIds;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public void setRecUnitNames(String recUnitNames) {
        this.recUnitNames = recUnitNames;
    }

    public void setRecIsExternalPersons(String recIsExternalPersons) {
        this.recIsExternalPersons = recIsExternalPersons;
    }

    public void setCreatePersonName(String createPersonName) {
        this.createPersonName = createPersonName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setRecUserIds(String recUserIds) {
        this.recUserIds = recUserIds;
    }

    public void setAttachSize(int attachSize) {
        this.attachSize = attachSize;
    }

    /**
     * The list reference is stored as is, not copied, so later changes to the caller's list show
     * through this object.
     */
    public void setContact(List<?> contact) {
        this.contact = contact;
    }

    /**
     * Same as setContact: the caller's list becomes this object's state.
     */
    public void setAttachs(List<AttachesEntity> attachs) {
        this.attachs = attachs;
    }

    public String getAttachNames() {
        return attachNames;
    }

    public int getSendId() {
        return sendId;
    }

    public String getRecDns() {
        return recDns;
    }

    public String getRecPersonNames() {
        return recPersonNames;
    }

    public String getAttachIds() {
        return attachIds;
    }

    public int getIsExternalPlatform() {
        return isExternalPlatform;
    }

    public String getType() {
        return type;
    }

    public String getRecPlatformCodes() {
        return recPlatformCodes;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getRecOrganIds() {
        return recOrganIds;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public String getRecUnitNames() {
        return recUnitNames;
    }

    public String getRecIsExternalPersons() {
        return recIsExternalPersons;
    }

    public String getCreatePersonName() {
        return createPersonName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public String getRecUserIds() {
        return recUserIds;
    }

    public int getAttachSize() {
        return attachSize;
    }

    public List<?> getContact() {
        return contact;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; it is null if
     * never assigned.
     */
    public List<AttachesEntity> getAttachs() {
        return attachs;
    }
}
