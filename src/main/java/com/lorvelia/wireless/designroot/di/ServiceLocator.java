/*
 * Lazily built app-wide services: the static getInstance creates the one locator, and each
 * synchronized getter builds its service on the first call and returns the same object afterwards,
 * so concurrent first calls cannot create two.
 */
package com.lorvelia.wireless.designroot.di;

import com.lorvelia.location.AmapLocationProvider;
import com.lorvelia.location.LocationProvider;
import com.lorvelia.wireless.designroot.application.TApplication;
import com.lorvelia.wireless.designroot.banner.AskBannerHandler;
import com.lorvelia.wireless.designroot.banner.CaseDetailBannerHandler;
import com.lorvelia.wireless.designroot.banner.CaseJXBannerHandler;
import com.lorvelia.wireless.designroot.banner.DesignerBannerHandler;
import com.lorvelia.wireless.designroot.data.DataConfig;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.imgloader.UniversalImageLoader;
import com.lorvelia.wireless.designroot.imgloader.glide.GlideImageLoader;
import com.lorvelia.wireless.designroot.ui.index.BannerRouter;

/**
 * Hands out the app-wide services, each created once on first use.
 */
public class ServiceLocator {

    private static ServiceLocator instance;

    private DataConfig dataConfig;
    private TIImageLoader imageLoader;
    /**
     * A second loader, separate from the TIImageLoader one, for the Glide-based screens.
     */
    private GlideImageLoader glideImageLoader;
    private LocationProvider locationProvider;
    private BannerRouter bannerRouter;

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    /**
     * Every screen's analytics field comes from here, so all screens share one DataConfig.
     */
    public synchronized DataConfig getDataConfig() {
        if (dataConfig == null) {
            dataConfig = new DataConfig();
        }
        return dataConfig;
    }

    public synchronized TIImageLoader getImageLoader() {
        if (imageLoader == null) {
            // TApplication.onCreate calls this first, so the loader exists before any screen asks
            // for it.
            imageLoader = new UniversalImageLoader();
        }
        return imageLoader;
    }

    public synchronized GlideImageLoader getGlideImageLoader() {
        if (glideImageLoader == null) {
            glideImageLoader = new GlideImageLoader();
        }
        return glideImageLoader;
    }

    /** The device's location, as last fixed and saved. */
    public synchronized LocationProvider getLocationProvider() {
        if (locationProvider == null) {
            // Needs TApplication.onCreate to have run, since getInstance is null before it.
            locationProvider = new AmapLocationProvider(TApplication.getInstance());
            // The saved location is restored once, when the provider is built, so the first caller
            // already sees the last fix.
            locationProvider.restoreCachedLocation(TApplication.getInstance());
        }
        return locationProvider;
    }

    /** Opens a tapped home banner: by its module ("case", "jiexi", "designer", "ask"), or its url. */
    public synchronized BannerRouter getBannerRouter() {
        if (bannerRouter == null) {
            bannerRouter = new BannerRouter();
            // Module keys map to their handlers; registration happens once, inside the lock, so
            // every caller sees the complete router.
            bannerRouter.register("case", new CaseDetailBannerHandler());
            bannerRouter.register("jiexi", new CaseJXBannerHandler());
            bannerRouter.register("designer", new DesignerBannerHandler());
            bannerRouter.register("ask", new AskBannerHandler());
        }
        return bannerRouter;
    }
}
