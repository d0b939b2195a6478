package com.ralmevia.queen.pick_local_img.callback;

/**
 * 选择图片结果
 */
public interface ImgChooseCallback {
    /**
     * 选择图片结果
     */
    void onImgChosen(int status);

    /**
     * 选择图片结果
     */
    void onImgChosenWithPath(String filePath, int status);

}
