package com.fenneno.ichaival

import coil3.ImageLoader
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/** Back to the whole page, centred. */
fun resetImage(image: SubsamplingScaleImageView) {
    image.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
    image.resetScaleAndCenter()
}

/** Empties the image loader's disk cache. */
fun ImageLoader.releaseImageCache() {
    diskCache?.clear()
}
