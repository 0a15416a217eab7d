package animations

import android.content.Context
import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/** Flips a view around the Y axis through [centerX],[centerY], pushed back by up to [depthZ]. */
class Rotate3dAnimation(context: Context, private val fromDegrees: Float, private val toDegrees: Float,
                        private val centerX: Float, private val centerY: Float,
                        private val depthZ: Float, private val reverse: Boolean) : Animation() {
    private val camera = Camera()
    private val scale = context.resources.displayMetrics.density

    override fun applyTransformation(t: Float, transformation: Transformation) {
        val matrix = transformation.matrix
        camera.save()
        camera.translate(0f, 0f, depthZ * if (reverse) t else 1f - t)
        camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * t)
        camera.getMatrix(matrix)
        camera.restore()
        // keep the perspective the same on every screen density
        val values = FloatArray(9)
        matrix.getValues(values)
        values[6] /= scale
        values[7] /= scale
        matrix.setValues(values)
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
