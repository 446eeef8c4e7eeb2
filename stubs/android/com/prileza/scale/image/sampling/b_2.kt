package com.prileza.scale.image.sampling

/**
 * Stand-in for the image viewer library's sampling decoder (its module is not served): the model
 * the image viewers' sampling renderers draw. Nothing here makes one, so those renderers never run.
 */
class b_2
