/*
 * Sends chat messages on a shared cached thread pool and reports the results to listener
 * callbacks. Each task takes the message's monitor, starts an asynchronous ConversationService
 * call, then waits on that message until a callback calls notifyWaiters, so the pool thread stays
 * busy for the whole send. Draft conversations are created on the server through
 * sendNewConversationMessage, and the returned conversation is written to ConversationDbHelper;
 * other conversations go through replyMessage. File messages are uploaded first, the latest
 * UploadSegment for each message id is kept in uploadProgressMap, and a finished upload leads into
 * syncNewConversation or resendMessage.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageSendManager {
    /**
     * Built together with threadPool inside getInstance's class lock. A cached pool starts a new
     * thread whenever all existing ones are busy, which matters because every worker blocks in
     * waitOn.
     */
    private static MessageSendManager instance = null;
    private static ExecutorService threadPool = null;

    /**
     * Guards only progressListener; the upload map and the service are used without it.
     */
    private Object lock = new Object();


    // latest upload state per message id
    private HashMap<Integer, UploadSegment> uploadProgressMap = new HashMap<>();

    /**
     * reuploadFile takes no listener parameter and reads this field at each callback without a
     * null check, so a listener must be set before reuploadFile runs.
     */
    public void setProgressListener(MessageProgressListener progressListener) {
        synchronized (lock) {
            this.progressListener = progressListener;
        }
    }

    private MessageProgressListener progressListener;

    /**
     * One ConversationService made in the constructor and shared by every worker thread.
     */
    private ConversationService service = null;

    private MessageSendManager() {
        this.service = new ConversationService();
    }

    // blocks the worker thread until a callback calls notifyWaiters on the same message
    private void waitOn(Object o) {
        // wait releases the monitor, including the outer hold taken by the worker's synchronized
        // block, which lets a callback thread acquire it in notifyWaiters; an interrupt is printed
        // and simply ends the wait.
        synchronized (o) {
            try {
                o.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyWaiters(Object o) {
        synchronized (o) {
            // notifyAll wakes every worker waiting on this message: after an upload, both the
            // upload worker and the resendMessage worker it queued wait on the same message, and a
            // single send callback must release both.
            o.notifyAll();
        }
    }


    /**
     * Each send callback path calls one of these and also wakes the waiting worker;
     * onMessageSendFail receives null when the server call succeeded but returned a null result.
     */
    public interface MessageEventListener {

        void onNewConversationSuccess(Conversation conversation);

        void onMessageReplySuccess(Conversation conversation);

        void onMessageSendFail(MXError mxError);
    }

    /**
     * Adds upload progress for file messages; onFileProgressUpdate receives the same segment that
     * was just stored in uploadProgressMap.
     */
    public interface MessageProgressListener extends MessageEventListener {

        void onFileProgressUpdate(ConversationMessage message, UploadSegment segment);
    }

    /**
     * The class lock is taken on every call, not only the first, so two threads can never both
     * build an instance and pool.
     */
    public static MessageSendManager getInstance() {
        synchronized (MessageSendManager.class) {
            if (instance == null) {
                instance = new MessageSendManager();
                threadPool = Executors.newCachedThreadPool();
            }
        }
        return instance;
    }


    /**
     * Only the first UploadFile becomes a segment, and a null or empty list yields an empty list.
     * The segment resumes from the message's stored start index and gets the conversation id as a
     * string salt, so conversation 42 gives "42".
     */
    private List<UploadSegment> buildUploadTasks(final ConversationMessage message) {
        List<UploadFile> uploadFiles = message.getUploadFiles();

        List<UploadSegment> segments = new ArrayList<>();

        if (uploadFiles != null && !uploadFiles.isEmpty()) {

            UploadFile file = uploadFiles.get(0);
            UploadSegment segment = new UploadSegment(file);
            segment.seekTo(message.getFile_upload_start_index());
            segment.setSessionSalt("" + message.getConversation_id());
            segments.add(segment);
        }
        return segments;
    }

    /**
     * Uploads the message's file, then sends the message through syncNewConversation for a draft
     * or resendMessage otherwise. Upload callbacks and the send report to the
     * messageProgressListener argument.
     */
    public void sendFileMessage(final Context context, final Conversation conversation, final ConversationMessage message, final MessageProgressListener messageProgressListener) {
        // At most one segment comes back, so this records the starting upload state under the
        // message id before the worker runs; with no upload files the map is left unchanged.
        List<UploadSegment> uploadFileTaskList = buildUploadTasks(message);
        for (UploadSegment uploadFile : uploadFileTaskList) {
            uploadProgressMap.put(message.getMessage_id(), uploadFile);
        }

        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (message) {
                service.uploadVoiceMessage(context, message, new FileUploadManager.UploadCallback() {
                    @Override
                    public void onComplete(UploadSegment task) {
                        // A null task counts as a failure with a null error, unlike reuploadFile,
                        // where a null task goes on to the send.
                        if (task == null) {
                            message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                            messageProgressListener.onMessageSendFail(null);
                            notifyWaiters(message);
                        } else {

                            // A paused upload only wakes the worker: nothing is sent and the
                            // message state is left as it was.
                            if (task.getState() == UploadSegment.STATE_PAUSED) {
                                notifyWaiters(message);
                            } else {
                                // This branch does not notify; the worker stays blocked until the
                                // send's own success or failure callback calls notifyWaiters on
                                // this message.
                                if (conversation.isDraft()) {
                                    syncNewConversation(context, conversation, message, messageProgressListener);
                                } else {
                                    resendMessage(context, conversation, message, messageProgressListener);
                                }
                            }

                        }
                    }

                    @Override
                    public void onSingleComplete(UploadSegment task, String s) {

                    }

                    @Override
                    public void onFail(UploadSegment task, MXError error) {
                        message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                        messageProgressListener.onMessageSendFail(error);
                        notifyWaiters(message);
                    }

                    @Override
                    public void onProgress(UploadSegment task) {
                        // Each progress event overwrites the map entry for this message id.
                        uploadProgressMap.put(message.getMessage_id(), task);
                        messageProgressListener.onFileProgressUpdate(message, task);
                    }

                    @Override
                    public void onReupload(UploadSegment task) {

                    }
                });

                // The worker holds the message monitor up to this point, so a callback on another
                // thread cannot notify before the wait begins and the wakeup is not lost.
                waitOn(message);
                }

            }
        });


    }

    /**
     * Follows the same flow as resendMessage, except that it passes true as the first argument of
     * both service calls and, for a draft, also calls updateDraft after updating the conversation
     * row.
     */
    public void sendMessage(final Context context, final Conversation conversation, final ConversationMessage message, final MessageSendManager.MessageEventListener listener) {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (message) {
                if (conversation.isDraft()) {
                    // For a draft, the message is sent together with the draft's interlocutor ids,
                    // and a successful result is the newly created Conversation.
                    service.sendNewConversationMessage(true, message, conversation.getInterlocutor_user_ids(), null, new ErrorToastCallBack(context) {
                        @Override
                        public void failure(MXError mxError) {
                            message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                            listener.onMessageSendFail(mxError);
                            notifyWaiters(message);
                        }

                        @Override
                        public void success(Object o) {
                            // A null success result is handled like a failure, with a null error.
                            if (o == null) {
                                message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                                listener.onMessageSendFail(null);
                                notifyWaiters(message);
                            } else {
                                Conversation newConversation = (Conversation) o;
                                ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(context);

                                // With any local id except -999, the server conversation takes
                                // over that id and replaces the row found by the old
                                // conversation_id; with -999 it is saved as a new row.
                                if (conversation.getId() != -999) {
                                    newConversation.setId(conversation.getId());
                                    dbHelper.updateConversationById(conversation.getConversation_id(), newConversation);
                                    dbHelper.updateDraft(newConversation);
                                } else {
                                    dbHelper.saveConversation(newConversation, true);
                                }
                                // The listener receives the server's conversation carrying the
                                // local id, not the draft object that was passed in.
                                listener.onNewConversationSuccess(newConversation);
                                notifyWaiters(message);
                            }
                        }
                    });


                } else {

                    service.replyMessage(true, message, new ErrorToastCallBack(context) {
                        @Override
                        public void failure(MXError mxError) {

                            message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                            listener.onMessageSendFail(mxError);
                            notifyWaiters(message);
                        }

                        @Override
                        public void success(Object o) {

                            if (o == null) {
                                message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                                listener.onMessageSendFail(null);
                                notifyWaiters(message);
                            } else {
                                // On reply success the caller's conversation object is reported
                                // unchanged; the result object is only checked for null.
                                listener.onMessageReplySuccess(conversation);
                                notifyWaiters(message);
                            }
                        }
                    });


                }
                // The callbacks above do all the state and listener work; this pool thread only
                // blocks here until one of them notifies.
                waitOn(message);
                }

            }
        });
    }

    /**
     * Sends an existing message again, passing false as the first argument. It is also the send
     * step after a file upload and in dispatchMessage, whose workers wait on the same message and
     * are woken by this method's callbacks as well.
     */
    public void resendMessage(final Context context, final Conversation conversation, final ConversationMessage message, final MessageSendManager.MessageEventListener listener) {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (message) {
                if (conversation.isDraft()) {
                    service.sendNewConversationMessage(false, message, conversation.getInterlocutor_user_ids(), null, new ErrorToastCallBack(context) {
                        @Override
                        public void failure(MXError mxError) {
                            message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                            listener.onMessageSendFail(mxError);
                            notifyWaiters(message);
                        }

                        @Override
                        public void success(Object o) {
                            if (o == null) {
                                message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                                listener.onMessageSendFail(null);
                                notifyWaiters(message);
                            } else {
                                Conversation newConversation = (Conversation) o;
                                ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(context);

                                // The draft's local row is handled as in sendMessage, but
                                // updateDraft is not called here.
                                if (conversation.getId() != -999) {
                                    newConversation.setId(conversation.getId());
                                    dbHelper.updateConversationById(conversation.getConversation_id(), newConversation);
                                } else {
                                    dbHelper.saveConversation(newConversation, true);
                                }

                                listener.onNewConversationSuccess(newConversation);
                                notifyWaiters(message);
                            }
                        }
                    });


                } else {
                    service.replyMessage(false, message, new ErrorToastCallBack(context) {
                        @Override
                        public void failure(MXError mxError) {
                            message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                            listener.onMessageSendFail(mxError);
                            notifyWaiters(message);
                        }

                        @Override
                        public void success(Object o) {
                            if (o == null) {
                                message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                                listener.onMessageSendFail(null);
                                notifyWaiters(message);
                            } else {

                                listener.onMessageReplySuccess(conversation);
                                notifyWaiters(message);
                            }
                        }
                    });


                }
                waitOn(message);
                }

            }
        });
    }


    /**
     * Like sendFileMessage but uploads through uploadFileMessage. A null task counts as a finished
     * upload and goes on to the send, and a failure marks the message failed and reports the
     * error.
     */
    public void reuploadFile(final Context context, final Conversation conversation, final ConversationMessage message) {
        List<UploadSegment> uploadFileTaskList = buildUploadTasks(message);
        for (UploadSegment uploadFile : uploadFileTaskList) {
            uploadProgressMap.put(message.getMessage_id(), uploadFile);
        }


        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (message) {

                // Uploads through uploadFileMessage and reports through the listener currently
                // set, not through a caller-supplied one.
                service.uploadFileMessage(context, message, new FileUploadManager.UploadCallback() {
                    @Override
                    public void onComplete(UploadSegment task) {
                        // Only a non-null paused task stops here and releases the worker without
                        // sending.
                        if (task != null && task.getState() == UploadSegment.STATE_PAUSED) {
                            notifyWaiters(message);
                        } else {
                            if (conversation.isDraft()) {
                                syncNewConversation(context, conversation, message, getProgressListener());
                            } else {
                                resendMessage(context, conversation, message, getProgressListener());
                            }
                        }

                    }

                    @Override
                    public void onSingleComplete(UploadSegment task, String attachmentId) {

                    }

                    @Override
                    public void onFail(UploadSegment task, MXError error) {
                        message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                        getProgressListener().onMessageSendFail(error);
                        notifyWaiters(message);
                    }


                    @Override
                    public void onProgress(UploadSegment task) {
                        uploadProgressMap.put(message.getMessage_id(), task);
                        getProgressListener().onFileProgressUpdate(message, task);
                    }

                    @Override
                    public void onReupload(UploadSegment task) {

                    }
                });


                // The wait ends when the send's callbacks or onFail notify this message.
                waitOn(message);
                }

            }
        });

    }


    /**
     * Runs the same steps as resendMessage, with the same arguments, the same draft handling and
     * the same listener calls.
     */
    public void retryMessage(final Context context, final Conversation conversation, final ConversationMessage message, final MessageSendManager.MessageEventListener listener) {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (message) {
                if (conversation.isDraft()) {
                    service.sendNewConversationMessage(false, message, conversation.getInterlocutor_user_ids(), null, new ErrorToastCallBack(context) {
                        @Override
                        public void failure(MXError mxError) {
                            message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                            listener.onMessageSendFail(mxError);
                            notifyWaiters(message);
                        }

                        @Override
                        public void success(Object o) {
                            if (o == null) {
                                message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                                listener.onMessageSendFail(null);
                                notifyWaiters(message);
                            } else {
                                Conversation newConversation = (Conversation) o;
                                ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(context);

                                if (conversation.getId() != -999) {
                                    newConversation.setId(conversation.getId());
                                    dbHelper.updateConversationById(conversation.getConversation_id(), newConversation);
                                } else {
                                    dbHelper.saveConversation(newConversation, true);
                                }

                                listener.onNewConversationSuccess(newConversation);
                                notifyWaiters(message);
                            }
                        }
                    });


                } else {
                    service.replyMessage(false, message, new ErrorToastCallBack(context) {
                        @Override
                        public void failure(MXError mxError) {
                            message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                            listener.onMessageSendFail(mxError);
                            notifyWaiters(message);

                        }

                        @Override
                        public void success(Object o) {

                            if (o == null) {
                                message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                                listener.onMessageSendFail(null);
                                notifyWaiters(message);
                            } else {
                                listener.onMessageReplySuccess(conversation);
                                notifyWaiters(message);

                            }
                        }
                    });


                }
                waitOn(message);
                }

            }
        });
    }


    /**
     * Sends without any upload. A draft goes through syncNewConversation, whose callbacks notify
     * this worker directly; any other conversation queues resendMessage, and the notifyAll in its
     * callbacks wakes both that worker and this one.
     */
    public void dispatchMessage(final Context context, final Conversation conversation, final ConversationMessage message, final MessageSendManager.MessageEventListener listener) {

        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (message) {

                if (conversation.isDraft()) {
                    syncNewConversation(context, conversation, message, listener);
                } else {
                    resendMessage(context, conversation, message, listener);
                }
                waitOn(message);
                }
            }
        });


    }


    /**
     * Runs on the calling thread and does not wait itself; it relies on a worker already waiting
     * on the message, which its callbacks wake through notifyWaiters. Unlike the draft branch of
     * sendMessage, it passes false and does not call updateDraft.
     */
    public void syncNewConversation(final Context context, final Conversation conversation, final ConversationMessage message, final MessageEventListener listener) {
        service.sendNewConversationMessage(false, message, conversation.getInterlocutor_user_ids(), null, new ErrorToastCallBack(context) {
            @Override
            public void failure(MXError mxError) {

                message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                listener.onMessageSendFail(mxError);
                notifyWaiters(message);

            }

            @Override
            public void success(Object o) {
                if (o == null) {
                    message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
                    listener.onMessageSendFail(null);

                    notifyWaiters(message);
                } else {
                    Conversation newConversation = (Conversation) o;
                    ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(context);

                    if (conversation.getId() != -999) {
                        newConversation.setId(conversation.getId());
                        dbHelper.updateConversationById(conversation.getConversation_id(), newConversation);
                    } else {
                        dbHelper.saveConversation(newConversation, true);
                    }

                    listener.onNewConversationSuccess(newConversation);

                    notifyWaiters(message);
                }
            }
        });


    }


    /**
     * Returns the live map, so callers see later puts, and any change they make affects the
     * manager.
     */
    public HashMap<Integer, UploadSegment> getUploadProgressMap() {
        return uploadProgressMap;
    }

    /**
     * Read under the lock at every upload callback of reuploadFile, so a listener swapped
     * mid-upload receives the later events.
     */
    public MessageProgressListener getProgressListener() {
        synchronized (lock) {
            return progressListener;
        }
    }


    /**
     * Only passes the message to the service; the entry for this message stays in
     * uploadProgressMap.
     */
    public void cancelUpload(ConversationMessage message) {
        service.cancelUploads(message);
    }


}
