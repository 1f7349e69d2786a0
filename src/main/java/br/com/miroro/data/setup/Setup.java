/*
 * Groups the app's setup data: alert, image base URLs, skin colours, splash, errata, feature
 * switches, banners, about text and two campaign descriptions. Each part is reached through its
 * own getter and setter, and any of them is null until set. The boolean switches for the campaigns
 * live in Service, while this object carries the campaign content itself.
 */
package br.com.miroro.data.setup;

public class Setup {
    private Alert alert;
    private BaseImage baseImages;
    private Skin skin;
    private Splash splash;
    private Errata errata;
    private Service services;
    private Banners banners;
    private String aboutInfo;
    /**
     * Read and written only through getMasterCampaignInfo and setMasterCampaignInfo, so the field
     * name and the accessor names differ. Code that goes by field name sees stampCampaign.
     */
    private CreditCardCampaign stampCampaign;
    /**
     * Shares its name with Service's boolean installCampaign switch. Here it holds the campaign's
     * content, not the switch.
     */
    private InstallmentCampaign installCampaign;

    public Alert getAlert() {
        return alert;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public BaseImage getBaseImages() {
        return baseImages;
    }

    public void setBaseImages(BaseImage baseImages) {
        this.baseImages = baseImages;
    }

    public Service getServices() {
        return services;
    }

    public void setServices(Service services) {
        this.services = services;
    }

    public Skin getSkin() {
        return skin;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public Splash getSplash() {
        return splash;
    }

    public void setSplash(Splash splash) {
        this.splash = splash;
    }

    public Errata getErrata() {
        return errata;
    }

    public void setErrata(Errata errata) {
        this.errata = errata;
    }

    public Banners getBanners() {
        return banners;
    }

    public void setBanners(Banners banners) {
        this.banners = banners;
    }

    public String getAboutInfo() {
        return aboutInfo;
    }

    public void setAboutInfo(String aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    public CreditCardCampaign getMasterCampaignInfo() {
        return stampCampaign;
    }

    public void setMasterCampaignInfo(CreditCardCampaign masterCampaignInfo) {
        this.stampCampaign = masterCampaignInfo;
    }

    public InstallmentCampaign getInstallmentCampaign(){ return installCampaign;}

    public void setInstallmentCampaign(InstallmentCampaign installmentCampaign) {this.installCampaign = installmentCampaign;}
}
