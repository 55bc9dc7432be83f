package fr.zenberel.skiplus.modules.activity.media;

/**
 * Hears, on the download's thread, how a download of the ski pass's content went.
 */
public interface CallbackMedia {

    void onDownloaded(int days);

    void onError(int message);
}
