// Stand-in for Android's PDF back end (PdfDocument), registered for every run in robolectric.properties.
package bd.com.faridaint.mycar.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream

/**
 * Robolectric has no PDF back end (PdfDocument's natives are empty), so with this shadow each page
 * draws on a bitmap and writeTo writes a real PDF: every page is its picture plus an invisible
 * Helvetica text layer (Latin-1, other characters as '?') holding the drawText calls, as a scanned
 * PDF's searchable text does.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private class PageCanvas(val bitmap: Bitmap) : Canvas(bitmap) {
        val text = StringBuilder()
        override fun drawText(s: String, x: Float, y: Float, paint: Paint) {
            super.drawText(s, x, y, paint)
            val w = paint.measureText(s)
            val left = when (paint.textAlign) { Paint.Align.RIGHT -> x - w; Paint.Align.CENTER -> x - w / 2; else -> x }
            val escaped = s.map { if (it.code > 255) '?' else it }.joinToString("").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            text.append("/F1 ${paint.textSize} Tf 1 0 0 1 $left ${bitmap.height - y} Tm ($escaped) Tj\n")
        }
    }

    private val infos = mutableListOf<PdfDocument.PageInfo>()
    private val pages = mutableListOf<PageCanvas>()

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val canvas = PageCanvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        pages += canvas
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(canvas, info)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) { infos += page.info }

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = infos

    /**
     * Does nothing here. Android's PdfDocument.close releases the document, and its other methods
     * then throw IllegalStateException.
     */
    @Implementation
    fun close() {}

    /**
     * Writes every started page, finished or not, and checks no state. Android's writeTo throws
     * IllegalStateException on a closed document or a page still open.
     */
    @Implementation
    fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun write(s: String) = pdf.write(s.toByteArray(Charsets.ISO_8859_1))
        fun obj(dict: String, stream: ByteArray? = null) {
            offsets += pdf.size()
            write("${offsets.size} 0 obj\n$dict\n")
            if (stream != null) { write("stream\n"); pdf.write(stream); write("\nendstream\n") }
            write("endobj\n")
        }
        write("%PDF-1.4\n")
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Count ${pages.size} /Kids [${pages.indices.joinToString(" ") { "${4 + 3 * it} 0 R" }}] >>")
        obj("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        pages.forEachIndexed { i, page ->
            val (w, h) = page.bitmap.width to page.bitmap.height
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /Font << /F1 3 0 R >> /XObject << /Im ${6 + 3 * i} 0 R >> >> /Contents ${5 + 3 * i} 0 R >>")
            val content = "q $w 0 0 $h 0 0 cm /Im Do Q\nBT 3 Tr\n${page.text}ET".toByteArray(Charsets.ISO_8859_1)
            obj("<< /Length ${content.size} >>", content)
            val pixels = IntArray(w * h).also { page.bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            val rgb = ByteArray(w * h * 3)
            pixels.forEachIndexed { k, c -> rgb[3 * k] = (c shr 16).toByte(); rgb[3 * k + 1] = (c shr 8).toByte(); rgb[3 * k + 2] = c.toByte() }
            val packed = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { d -> d.write(rgb) } }.toByteArray()
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length ${packed.size} >>", packed)
        }
        val xref = pdf.size()
        write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) })
        write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(pdf.toByteArray())
    }
}
