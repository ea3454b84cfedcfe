// Stand-in for ML Kit text recognition: the recognised text of one image.
package com.google.mlkit.vision.text

class Text(val text: String)
