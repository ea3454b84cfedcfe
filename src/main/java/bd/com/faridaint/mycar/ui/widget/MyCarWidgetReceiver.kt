/*
 * Android app-widget receiver that serves one MyCarWidget Glance instance, created with the
 * receiver.
 */
package bd.com.faridaint.mycar.ui.widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class MyCarWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = MyCarWidget()
}
