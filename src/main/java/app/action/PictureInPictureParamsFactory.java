package app.action;

import android.app.PictureInPictureParams;

public abstract class PictureInPictureParamsFactory {

    /**
     * PictureInPictureParams exists only on API level 26 and later.
     */
    public static PictureInPictureParams.Builder createBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
