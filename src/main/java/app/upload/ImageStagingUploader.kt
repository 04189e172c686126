/*
 * Builds, without sending, Graph API POST requests that stage one image at me/staging_resources,
 * passing it as a single "file" parameter tagged image/png. uploadImage chooses the route from the
 * Uri: file Uris with a path go through uploadFile, which opens the file read-only; content Uris
 * are wrapped as they are; any other Uri raises SdkException. The caller must execute the returned
 * GraphRequest.
 */
package app.upload

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException
import com.facebook.FacebookException as SdkException
import com.facebook.HttpMethod as RequestMethod

object ImageStagingUploader {

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadImage(
        accessToken: AccessToken?,
        imageUri: Uri,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        val path = imageUri.path
        return when {
            // A file Uri whose path is null does not match here and falls through to the
            // content-Uri check.
            Utility.isFileUri(imageUri) && path != null -> {
                uploadFile(accessToken, File(path), callback)
            }
            Utility.isContentUri(imageUri) -> {
                val file = GraphRequest.ParcelableResourceWithMimeType(
                    imageUri,
                    "image/png"
                )
                val parameters = Bundle(1)
                parameters.putParcelable("file", file)
                GraphRequest(
                    accessToken,
                    "me/staging_resources",
                    parameters,
                    RequestMethod.POST,
                    callback
                )
            }
            else -> throw SdkException(
                "The image Uri must be either a file:// or content:// Uri"
            )
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadFile(
        accessToken: AccessToken?,
        file: File,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        // Opening the descriptor now makes a missing file fail with FileNotFoundException before
        // any request is built; the descriptor goes into the request rather than being closed
        // here.
        val descriptor = ParcelFileDescriptor.open(
            file,
            ParcelFileDescriptor.MODE_READ_ONLY
        )
        val resourceWithMimeType = GraphRequest.ParcelableResourceWithMimeType(
            descriptor,
            "image/png"
        )
        val parameters = Bundle(1)
        parameters.putParcelable("file", resourceWithMimeType)
        return GraphRequest(
            accessToken,
            "me/staging_resources",
            parameters,
            RequestMethod.POST,
            callback
        )
    }
}
