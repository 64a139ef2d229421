/*
 * Runs on the UI thread for CommentCheckTask and asks that task's AdApiImpl to show the comment
 * guide for the task's context.
 */
package com.dalnezo.sdk.ad;

class CommentCheckRunnable implements Runnable {
    final CommentCheckTask commentCheckTask;

    CommentCheckRunnable(CommentCheckTask task) {
        this.commentCheckTask = task;
    }

    @Override
    public void run() {
        this.commentCheckTask.adApiImpl.showCommentGuide(this.commentCheckTask.context);
    }
}
