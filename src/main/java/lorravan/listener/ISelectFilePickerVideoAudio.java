/*
 * Callback that receives the list of FilePickerMusic entries that were selected.
 */
package lorravan.listener;

import lorravan.entity.FilePickerMusic;

import java.util.ArrayList;

public interface ISelectFilePickerVideoAudio {
    void checkFilePickerVideoAudio(ArrayList<FilePickerMusic> selectedPhotos);
}
