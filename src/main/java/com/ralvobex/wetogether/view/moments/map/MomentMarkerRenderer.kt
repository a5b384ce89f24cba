/*
 * Draws each moment as a round marker icon: a white layered background whose inner layer holds
 * either the moment's photo, cropped to a circle, or its type image. The clustering library calls
 * onBeforeClusterItemRendered, which resolves the title and snippet. createMarkerIcon then picks
 * the image, convertPhotoToBitmap masks photos, and getBitmapDescriptorFromVector rasterizes the
 * result at a density-scaled size. The context property must be non-null while rendering, because
 * these steps dereference it with !!.
 */
package com.ralvobex.wetogether.view.moments.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.view.moments.MomentType

import java.text.DateFormat
import java.util.Date

/**
 * Custom marker map renderer. Shows the moment type or picture if available. Setting marker's
 * title and snippet if needed.
 */
class MomentMarkerRenderer
    (
    var context: Context?,
    map: GoogleMap?,
    clusterManager: ClusterManager<MomentMarker>?
) : DefaultClusterRenderer<MomentMarker>(context, map, clusterManager) {

    companion object {
        private const val MIN_CLUSTER_SIZE = 1
    }

    init {
        // The base renderer compares group sizes against this threshold when choosing between a
        // cluster bubble and separate markers.
        minClusterSize = MIN_CLUSTER_SIZE
    }

    override fun onBeforeClusterItemRendered(item: MomentMarker?, markerOptions: MarkerOptions?) {
        val moment = item!!.moment
        // typeName must equal a MomentType constant name, otherwise valueOf throws.
        val momentType = MomentType.valueOf(moment.typeName)
        val date = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(moment.date))
        // An empty custom name falls back to the type's localized name.
        val title = when (moment.customName.isEmpty()) {
            true -> context!!.resources.getString(momentType.nameResourceId)
            false -> moment.customName
        }
        val markerIcon = createMarkerIcon(context!!, moment)

        // The snippet is the short-style date, a space, then the location name; a null
        // markerOptions leaves nothing set, although the icon was still built.
        markerOptions?.icon(markerIcon)?.title(title)?.snippet(date + " " + moment.locationName)
    }

    private fun createMarkerIcon(context: Context, moment: Moment): BitmapDescriptor {
        val icon = context.resources.getDrawable(R.drawable.background_white_marker) as LayerDrawable
        val iconDrawable = when (moment.photoUri.isNotEmpty()) {
            true -> {
                val photoUri = Uri.parse(moment.photoUri)
                BitmapDrawable(context.resources, convertPhotoToBitmap(context, photoUri))
            }
            false -> context.resources.getDrawable(MomentType.valueOf(moment.typeName).imgResourceId)
        }

        // Only the layer with id drawable is replaced, so the white background layer stays around
        // the picture.
        icon.setDrawableByLayerId(R.id.drawable, iconDrawable)
        return getBitmapDescriptorFromVector(icon)
    }

    private fun convertPhotoToBitmap(context: Context, photoUri: Uri): Bitmap {
        val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, photoUri)
        val dimension = getSquareCropDimensionForBitmap(bitmap)
        // Because dimension is the shorter side, this center-crops without scaling; for example,
        // 4000x3000 becomes 3000x3000.
        val thumbnail = ThumbnailUtils.extractThumbnail(bitmap, dimension, dimension)
        val resultBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(resultBitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, dimension, dimension)
        val rectF = RectF(rect)
        val radius = dimension / 2.0f
        // A round rect whose radius is half the side is a full circle. It must be drawn first,
        // because SRC_IN then keeps thumbnail pixels only where this circle is opaque.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(thumbnail, 0f, 0f, paint)

        thumbnail.recycle()
        return resultBitmap
    }

    private fun getSquareCropDimensionForBitmap(bitmap: Bitmap): Int {
        return Math.min(bitmap.width, bitmap.height)
    }

    private fun getBitmapDescriptorFromVector(vectorDrawable: Drawable): BitmapDescriptor {
        val resources = context!!.resources
        // This is 46 dp in pixels; for example, 138 px at density 3.0.
        val iconSize = (46 * resources.displayMetrics.density).toInt()

        vectorDrawable.setBounds(0, 0, iconSize, iconSize)

        val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        vectorDrawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    // Every cluster gets the same primary color whatever its size.
    override fun getColor(clusterSize: Int) = context!!.resources.getColor(R.color.colorPrimary)
}
