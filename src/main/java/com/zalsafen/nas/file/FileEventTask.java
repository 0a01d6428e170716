/*
 * Carries one file event to a Handler. run() maps the byte code to a ScmFileObserver constant and
 * calls the listener: 0 is CREATE, 1 is DELETE, 2 is MODIFY, and anything else is ACCESS.
 */
package com.zalsafen.nas.file;

/**
 * 在主线程中把文件事件分发给 WatchListener
 */
public final class FileEventTask implements Runnable {
	public final byte eventType;
	public final FileWatcherManager.WatchListener listener;
	public final String path;

	public FileEventTask(final FileWatcherManager.WatchListener listener, final String path, final byte fileEvent) {
		this.eventType = fileEvent;
		this.listener = listener;
		this.path = path;
	}

	@Override
	public final void run() {
		switch (this.eventType) {
			case 0 -> this.listener.onFileEvent(ScmFileObserver.CREATE, this.path);

			case 1 -> this.listener.onFileEvent(ScmFileObserver.DELETE, this.path);

			case 2 -> this.listener.onFileEvent(ScmFileObserver.MODIFY, this.path);

			// Code 3, and any value not listed above, lands here.
			default -> this.listener.onFileEvent(ScmFileObserver.ACCESS, this.path);
		}
	}
}
