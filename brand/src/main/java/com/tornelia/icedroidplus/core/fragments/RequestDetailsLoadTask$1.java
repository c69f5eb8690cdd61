package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.icedroidplus.core.domain.SectionDetailInfo;

/**
 * Shows the loaded transportation page on the UI thread: title, subtitle (made visible only when it has
 * text) and the confirmation texts.
 */
class RequestDetailsLoadTask$1 implements Runnable {
	final RequestDetailsLoadTask task;
	final SectionDetailInfo info;

	RequestDetailsLoadTask$1(RequestDetailsLoadTask task, SectionDetailInfo info) {
		this.task = task;
		this.info = info;
	}

	@Override
	public void run() {
		task.fragment.title.setText(info.sectionTitle);
		task.fragment.subtitle.setText(info.subTitle);
		if (info.subTitle != null && !info.subTitle.isEmpty()) {
			task.fragment.subtitle.setVisibility(View.VISIBLE);
		}
		task.fragment.confirmTitle.setText(info.confirmTitle);
		task.fragment.confirmSubtitle.setText(info.confirmSubTitle);
	}
}
