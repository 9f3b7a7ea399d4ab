/*
 * Downloads a PDF from a dynamic URL through CommonApi, stores it under the app's private files
 * directory and reports the outcome as a FileLoadingResult. getDecPdfUriWithoutUrl drives the
 * flow. downloadPdf turns the Retrofit response into a RequestResult holding the body and a new
 * target File, and downloadFileObservable then copies the body into that file.
 */
package ru.welratec.magerya.common.data.managers

import android.app.Application
import android.net.Uri
import androidx.core.util.Pair
import io.reactivex.Observable
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import retrofit2.HttpException
import retrofit2.Response
import ru.mellevia.core.ext.asErrorResult
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.server.CommonApi
import ru.welratec.magerya.common.util.CommonUtils
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Менеджер для работы с файлами
 */
class FileManager(
    private val api: CommonApi,
    private var app: Application
) {

    sealed class FileLoadingResult {
        data class Success(val uri: Uri) : FileLoadingResult()
        data class NetworkError(val result: RequestResult.Error) : FileLoadingResult()
        data class IOError(val ex: IOException) : FileLoadingResult()
    }

    /*** Запрос на загрузку pdf файла по url */
    private fun downloadPdf(url: String): Observable<RequestResult<Pair<ResponseBody, File>>> =
        api.downloadFileWithDynamicUrlAsync(url).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .map { result: RequestResult<Response<ResponseBody>> ->
                when (result) {
                    is RequestResult.Success -> {
                        val response: Response<ResponseBody> = result.data
                        // A response that arrived can still have a non-2xx status. It is wrapped
                        // in HttpException and mapped by the same server-error mapper, so callers
                        // see one Error type for both cases.
                        if (response.isSuccessful) {
                            response.body()!!.asResult()
                        } else {
                            HttpException(response).asErrorResult(CommonUtils::mapServerErrors)
                        }
                    }
                    is RequestResult.Error -> result
                }
            }.mapResult(
                body@{
                    // The name is a random UUID plus .pdf, so each call gets its own target path.
                    val fileName: String = UUID.randomUUID().toString() + ".pdf"
                    // Files go into a "MAG Files" folder under filesDir. mkdirs creates the folder
                    // when it is missing, and its false result when the folder already exists is
                    // ignored.
                    val filePath: File = File(app.filesDir, "/MAG Files")
                    filePath.mkdirs()
                    val sourceFile: File = File(
                        filePath.toString() + File.separator + fileName
                    )

                    // Only the path is chosen here; nothing is written until
                    // downloadFileObservable reads the body.
                    return@body Pair(it, sourceFile).asResult()
                },
                { it }
            )

    /**
     * Streams the whole body into sourceFile through a buffered okio sink, then emits the file and
     * completes. An IOException becomes onError unless the subscriber has already disposed.
     */
    private fun downloadFileObservable(body: ResponseBody, sourceFile: File): Observable<File> =
        Observable.create<File> { emitter ->
            try {
                val source = body.source()
                val sink = sourceFile.sink().buffer()
                sink.writeAll(source)
                // Closing the buffered sink flushes the remaining bytes, so the file is complete
                // before it is emitted.
                sink.close()
                emitter.onNext(sourceFile)
                emitter.onComplete()
            } catch (ex: IOException) {
                ex.printStackTrace()
                if (!emitter.isDisposed) emitter.onError(ex)
            }
        }

    fun getDecPdfUriWithoutUrl(url: String): Observable<FileLoadingResult> {
        return downloadPdf(url).flatMap { result ->
            when (result) {
                is RequestResult.Success -> {
                    val pair: Pair<ResponseBody, File> = result.data
                    val sourceFile = pair.second

                    // If the target already exists, its file Uri is returned and the response body
                    // is not read.
                    if (sourceFile.exists()) {
                        val uri = Uri.fromFile(sourceFile)
                        Observable.just(FileLoadingResult.Success(uri))
                    } else {
                        downloadFileObservable(pair.first, sourceFile)
                            .map { f ->
                                val uri = Uri.fromFile(f)
                                FileLoadingResult.Success(uri) as FileLoadingResult
                            }
                            .onErrorReturn { e ->
                                if (e is IOException) {
                                    FileLoadingResult.IOError(e)
                                } else {
                                    throw e
                                }
                            }
                    }
                }
                is RequestResult.Error -> {
                    // The request's error is passed on unchanged inside NetworkError.
                    Observable.just(FileLoadingResult.NetworkError(result))
                }
            }
        }
    }
}
