package com.talmetec.gambaruntukanak.mobilbalap;

/**
 * What a TouchGestureDetector asks of the view whose stickers it moves: the sticker under a finger,
 * its selection, its current transform and the new one a gesture gives it.
 */
interface StickerCallbacks {

    Object pickStickerAt(PointerState pointer);

    void selectSticker(Object sticker, PointerState pointer);

    void describeSticker(Object sticker, TransformSink sink);

    boolean transformSticker(Object sticker, TransformSink sink, PointerState pointer);
}
