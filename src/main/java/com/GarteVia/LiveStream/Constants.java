/*
 * Fixed choices for the live-stream video engine: three encoder sizes, the mirror-mode codes and
 * the default beauty options.
 */
package com.GarteVia.LiveStream;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class Constants {

    /**
     * Ordered from smallest to largest; EngineConfigLive's videoDimenIndex picks one of these.
     */
    public static final VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS = {
            new VideoEncoderConfiguration.VideoDimensions(640, 360),
            new VideoEncoderConfiguration.VideoDimensions(960, 540),
            new VideoEncoderConfiguration.VideoDimensions(1280, 720)
    };

    /**
     * Auto, enabled and disabled, as the engine numbers them.
     */
    public static final int[] VIDEO_MIRROR_MODES = {0, 1, 2};

    public static final BeautyOptions DEFAULT_BEAUTY_OPTIONS = new BeautyOptions(1, 0.7f, 0.5f, 0.1f);
}
