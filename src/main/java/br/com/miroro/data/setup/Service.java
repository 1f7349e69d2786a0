/*
 * Collects boolean feature switches from setup data. Most switches have a getter and setter pair,
 * but the write-review, master-campaign and installment-campaign switches have only getters.
 * Several accessor names differ from the fields they touch, so check which field a method reads
 * before renaming either.
 */
package br.com.miroro.data.setup;

public class Service {

    private boolean showWarranties;
    private boolean installCampaign;
    private boolean masterCampaign;
    private boolean showDynamicHome;
    /**
     * The only switch initialised to true, so it stays on unless the data or setShowTickets turns
     * it off. Every other switch starts false.
     */
    private boolean showTickets = true;
    private boolean isUserLikeReviewEnabled;
    private boolean isUserWriteReviewEnabled;
    private boolean isCouponEnabled;
    private boolean paymentByBankSlip;
    private boolean showDepartmentsOnMenu;
    private boolean showUtm;

    public boolean isShowUtm() {
        return showUtm;
    }

    public void setShowUtm(boolean showUtm) {
        this.showUtm = showUtm;
    }

    public boolean isShowDepartmentsOnMenu() {
        return showDepartmentsOnMenu;
    }

    public void setShowDepartmentsOnMenu(boolean showDepartmentsOnMenu) {
        this.showDepartmentsOnMenu = showDepartmentsOnMenu;
    }

    public boolean isPaymentByBankSlip() {
        return paymentByBankSlip;
    }

    public void setPaymentByBankSlip(boolean paymentByBankSlip) {
        this.paymentByBankSlip = paymentByBankSlip;
    }

    public boolean isCouponEnabled() {
        return isCouponEnabled;
    }

    /**
     * Writes the isCouponEnabled field even though the parameter is named couponEnabled.
     */
    public void setCouponEnabled(boolean couponEnabled) {
        isCouponEnabled = couponEnabled;
    }

    public boolean isShowWarranties() {
        return showWarranties;
    }

    public void setShowWarranties(boolean showWarranties) {
        this.showWarranties = showWarranties;
    }

    public boolean isShowDynamicHome() {
        return showDynamicHome;
    }

    public void setShowDynamicHome(boolean showDynamicHome) {
        this.showDynamicHome = showDynamicHome;
    }

    public boolean isShowTickets() {
        return showTickets;
    }

    public void setShowTickets(boolean showTickets) {
        this.showTickets = showTickets;
    }

    /**
     * Reads isUserWriteReviewEnabled despite the "Show" in its name. No setter exists for this
     * field.
     */
    public boolean isShowUserWriteReviewEnabled() {
        return isUserWriteReviewEnabled;
    }

    /**
     * Reads isUserLikeReviewEnabled. The doubled "s" in this name and in the setter below must be
     * used exactly as spelled.
     */
    public boolean issUserLikeReviewEnabled() {
        return isUserLikeReviewEnabled;
    }

    /**
     * Writes isUserLikeReviewEnabled despite the parameter's name.
     */
    public void setsUserLikeReviewEnabled(boolean userReviewTextAndRatingEnabled) {
        isUserLikeReviewEnabled = userReviewTextAndRatingEnabled;
    }

    /**
     * Reads masterCampaign and installCampaign respectively; both are read-only here.
     */
    public boolean isShowMasterCampaign() {
        return masterCampaign;
    }

    public boolean isShowInstallmentCampaign() {
        return installCampaign;
    }
}
