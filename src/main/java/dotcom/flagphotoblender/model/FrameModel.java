package dotcom.flagphotoblender.model;

/**
 * One frame of the picker: the thumbnail shown in the strip and the full image the editor lays
 * over the photo.
 */
public class FrameModel {
    private int thumb;
    private int frame;

    public FrameModel(int thumb, int frame) {
        this.thumb = thumb;
        this.frame = frame;
    }

    public int getThumb() {
        return thumb;
    }

    public int getFrmId() {
        return frame;
    }
}
