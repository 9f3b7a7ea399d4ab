/*
 * Wraps Api calls for chat rooms and messages into Observables of RequestResult, converting server
 * objects with the two mappers. Every request goes through retryOnError and then
 * retrofitResponseToResult with CommonUtils::mapServerErrors before mapping. Sending a message
 * with attachments takes three steps in order: create the message, upload each file as a multipart
 * form while reporting byte progress, and then push the message. The files' progress streams are
 * merged into one status stream. Context is used only for its content resolver, to read file
 * bytes, display names and MIME types.
 */
package ru.welratec.magerya.common.data.interactors

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Parcelable
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import kotlinx.parcelize.Parcelize
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import ru.mellevia.core.ext.asErrorResult
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.flatMapResult
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMsgMapper
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.request.ChatMsgReq
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.fileuploader.ProgressHelper
import ru.welratec.magerya.fileuploader.ProgressListener
import java.util.Locale

/**
 * Holds no mutable state; each method builds a new Observable from the injected collaborators.
 */
@Suppress("UnnecessaryVariable", "unused")
class ChatInteractor(
	private val api: Api,
	private val chatMsgMapper: IChatMsgMapper,
	private val chatMapper: IChatMapper,
	private val context: Context
) {

	fun getChats(): Observable<RequestResult<List<ChatModel>>> {
		return api.getChatRooms()
			.retryOnError()
			.retrofitResponseToResult(CommonUtils::mapServerErrors)
			.mapResult({
				// Each server chat is mapped one to one, so the list keeps the server's order and
				// size.
				it.map { chat -> chatMapper.mapFrom(chat) }
					.asResult()
			},{ it })
	}

	/**
	 * Loads the room first and requests the messages only after it succeeds, with null for both
	 * time bounds.
	 */
	fun getChatWithMessages(chatId: Long): Observable<RequestResult<Pair<ChatModel, List<ChatMessageModel>>>> {
		return getChatRoom(chatId)
			.flatMapResult ({ chatResult ->
				getChatMessages(chatId, null, null)
					.mapResult ({ msgList ->
						(chatResult to msgList).asResult()
					}, {
						// The second lambda returns its argument unchanged, so a message-loading
						// error becomes the result of the whole pair.
						it
					})
			}, {
				// An error from loading the room is re-emitted as it is, and no messages are
				// requested.
				Observable.just(it)
			})
	}

	private fun getChatRoom(chatId: Long): Observable<RequestResult<ChatModel>> {
		return api.getChatRoom(chatId)
			.retryOnError()
			.retrofitResponseToResult(CommonUtils::mapServerErrors)
			.mapResult({
				chatMapper.mapFrom(it).asResult()
			},{ it })
	}

	fun getChatMessages(chatId: Long, beforeTime: String?, afterTime: String?): Observable<RequestResult<List<ChatMessageModel>>> {
		// beforeTime and afterTime are passed straight through to Api.getChatMessages as strings.
		return api.getChatMessages(chatId, beforeTime, afterTime)
			.retryOnError()
			.retrofitResponseToResult(CommonUtils::mapServerErrors)
			.mapResult({
				it.map { chatMsg -> chatMsgMapper.mapFrom(chatMsg) }
					.asResult()
			},{ it })
	}

	fun createChatMsgWithFiles(
		chatId: Long,
		msg: String,
		fileUriList: List<Uri>
	): Observable<RequestResult<FileUploadingStatus>> {
		// The message is created first because uploads need its id. concat starts the push only
		// after every upload completes, and an upload error ends the stream before the push, as an
		// error result.
		return createChatMsg(chatId, msg).flatMapResult({ msgResult ->
			Observable.concat(
				uploadChatFiles(fileUriList, msgResult.id),
				pushChatMsg(msgResult.id).mapResult({
					// The push result is replaced by MessagePushingFinished. startWith makes
					// MessagePushingStarted appear before the push request's own result.
					FileUploadingStatus.MessagePushingFinished.asResult<FileUploadingStatus>()
				},{ it }).startWith(FileUploadingStatus.MessagePushingStarted.asResult())
			).onErrorReturn { it.asErrorResult(CommonUtils::mapServerErrors) }
		},{
			// If creating the message fails, its error result is emitted and no upload starts.
			Observable.just(it)
		})
	}

	private fun uploadChatFiles(
		fileUriList: List<Uri>,
		msgId: Long
	): Observable<RequestResult<FileUploadingStatus>> {
		// One upload Observable per Uri. combineLatest emits only after every file has produced a
		// status, and then again on each later status. With an empty list it completes without
		// emitting, so concat goes straight to the push.
		return Observable.combineLatest(fileUriList.map {
				uploadChatFile(msgId, it)
			}.toTypedArray()
		) {
			val allFilesEnd = it.all {
				it is FileUploadingStatus.UploadingFinished
			}

			// Bytes sent: a file in progress adds numBytes, and a finished file adds its whole
			// size.
			val totalNumBytesAll = it
				.fold(0L, { acc: Long, status: Any ->
					acc + when (status) {
						is FileUploadingStatus.ProgressChanged ->
							status.numBytes
						is FileUploadingStatus.UploadingFinished ->
							status.totalBytes
						else ->
							0L
					}
				})

			val totalBytesAll = it
				.fold(0L, { acc: Long, status: Any ->
					acc + when (status) {
						is FileUploadingStatus.ProgressChanged ->
							status.totalBytes
						is FileUploadingStatus.UploadingFinished ->
							status.totalBytes
						else ->
							0L
					}
				})

			// Finished only when every file has reached UploadingFinished, which a file
			// emits only after the server accepts its upload.
			if (allFilesEnd) {
				FileUploadingStatus.UploadingFinished(totalBytesAll)
			} else {
				// Example: ProgressChanged(300, 1000) and UploadingFinished(500) combine to 800
				// sent of 1500, with percent about 0.53.
				FileUploadingStatus.ProgressChanged(
					totalNumBytesAll,
					totalBytesAll,
					totalNumBytesAll.toFloat() / totalBytesAll
				)
			}
		}.map {
			it.asResult()
		}
	}

	private fun createChatMsg(chatId: Long, msg: String): Observable<RequestResult<ChatMessageModel>> {
		return api.createChatMsg(ChatMsgReq(chatId, msg))
			.retryOnError()
			.retrofitResponseToResult(CommonUtils::mapServerErrors)
			.mapResult({
				chatMsgMapper.mapFrom(it).asResult()
			},{ it })
	}

	private fun pushChatMsg(messageId: Long): Observable<RequestResult<Unit>> {
		return api.pushChatMessage(messageId)
			.retryOnError()
			.retrofitResponseToResult(CommonUtils::mapServerErrors)
			.mapResult({
				// An unsuccessful HTTP response is turned into an error result rather than Unit.
				if (!it.isSuccessful) {
					val throwable = HttpException(it)
					throwable.asErrorResult(CommonUtils::mapServerErrors)
				} else {
					Unit.asResult()
				}
			},{ it })
	}

	/**
	 * Reads the whole file into memory and builds a form with a document part and a
	 * verbose_filename part. It then sends the form blocking inside create, so progress events and
	 * the final status share one emitter.
	 */
	private fun uploadChatFile(messageId: Long, fileUri: Uri): Observable<FileUploadingStatus> {
		return Observable.create { emitter ->
			try {
				// A name that cannot be found becomes an empty string in both parts.
				val fileName = getFileName(fileUri) ?: ""
				val fileStream = context.contentResolver.openInputStream(fileUri)
				val mediaType = getMimeType(fileUri)
					?.toMediaType()
				val fileReqBody = fileStream!!.use { it.readBytes() }.toRequestBody(mediaType)
				val filePart = MultipartBody.Part.createFormData(
					"document",
					fileName,
					fileReqBody
				)
				val fileNamePart = MultipartBody.Part.createFormData("verbose_filename", fileName)
				val multipartBody = MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addPart(filePart)
					.addPart(fileNamePart)
					.build()
				// Progress callbacks from the wrapped body go to this emitter while the request
				// body is written.
				val fileReqBodyProgress = multipartBody.wrapMultipartBodyInProgress(emitter)
				// blockingLast throws the request's error, so a failed upload ends in tryOnError below.
				api.addFileToChatMessage(messageId, fileReqBodyProgress)
					.retryOnError()
					.blockingLast()
				// The file counts as finished only after the server has accepted it.
				emitter.onNext(FileUploadingStatus.UploadingFinished(fileReqBodyProgress.contentLength()))
				emitter.onComplete()
			} catch (e: Exception) {
				// tryOnError drops the error, instead of passing it to the global RxJava handler,
				// if the downstream is already disposed.
				emitter.tryOnError(e)
			}
		}
	}

	sealed class FileUploadingStatus : Parcelable {
		@Parcelize
		data class ProgressChanged(
			val numBytes: Long,
			val totalBytes: Long,
			val percent: Float
		) : FileUploadingStatus(), Parcelable
		@Parcelize
		data class UploadingFinished(
			val totalBytes: Long
		) : FileUploadingStatus(), Parcelable
		@Parcelize
		object MessagePushingStarted : FileUploadingStatus(), Parcelable
		@Parcelize
		object MessagePushingFinished : FileUploadingStatus(), Parcelable
	}

	private fun MultipartBody.wrapMultipartBodyInProgress(
		emitter: ObservableEmitter<FileUploadingStatus>
	): RequestBody {
		// The listener's speed value is ignored; only bytes and percent are forwarded.
		return ProgressHelper.withProgress(this, object: ProgressListener() {

			override fun onProgressChanged(
				numBytes: Long,
				totalBytes: Long,
				percent: Float,
				speed: Float
			) {
				emitter.onNext(FileUploadingStatus.ProgressChanged(numBytes, totalBytes, percent))
			}

			override fun onProgressStart(totalBytes: Long) {
				// Start and finish are reported as ProgressChanged at 0 and at full size. As a
				// result, UploadingFinished comes only from uploadChatFile, after the server call
				// returns.
				emitter.onNext(FileUploadingStatus.ProgressChanged(0, totalBytes, 0.0f))
			}

			override fun onProgressFinish(totalBytes: Long) {
				emitter.onNext(FileUploadingStatus.ProgressChanged(totalBytes, totalBytes, 1.0f))
			}
		})
	}

	@SuppressLint("Recycle")
	@Suppress("SameParameterValue")
	private fun getFileName(uri: Uri): String? = when {
		// A file URI uses its last path segment. Any scheme other than file or content gives null.
		uri.scheme.equals("file") -> uri.lastPathSegment
		uri.scheme != "content" -> null
		else -> context.contentResolver.query(uri, null, null, null, null)
			?.use {
				if (it.moveToFirst()) {
					// Only the first row's DISPLAY_NAME is read. If there is no row, or the cursor
					// or the name is null, the name falls back to the URI's last path segment.
					return@use it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
				}
				return@use null
			} ?: uri.lastPathSegment
	}

	/**
	 * Content URIs ask the resolver for the type. Other URIs take the extension from the URI
	 * string, lowercase it and look it up in MimeTypeMap. A null result leaves the file part with
	 * no media type.
	 */
	private fun getMimeType(uri: Uri): String? = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
		context.contentResolver.run { getType(uri) }
	} else {
		MimeTypeMap.getFileExtensionFromUrl(uri.toString())
			.lowercase(Locale.getDefault())
			.run { MimeTypeMap.getSingleton().getMimeTypeFromExtension(this) }
	}
}
