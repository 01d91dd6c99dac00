package com.raldeza.dubbler.ugcpublish;

import com.raldeza.dubbler.encode.EncodeCallback;

/**
 * Lets the mp3 encoding of one item go on only while the service's processing loop runs.
 */
class EncodeProgressListener implements EncodeCallback {

	final UgcPublishService service;

	final UgcItem item;

	EncodeProgressListener(UgcPublishService service, UgcItem item) {
		this.service = service;
		this.item = item;
	}

	@Override
	public boolean shouldContinue() {
		return service.processLoopActive.get();
	}
}
