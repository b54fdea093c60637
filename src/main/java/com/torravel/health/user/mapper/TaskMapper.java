/*
 * Converts UserNotice records into TaskItem view models and labels each item using a
 * TaskCompletion set of finished ids. toTaskItems stores the completion in a field that toTaskItem
 * then reads. A direct call to toTaskItem therefore needs that field set first, unless the notice
 * status is 2.
 */
package com.torravel.health.user.mapper;

import com.torravel.health.domain.user.UserNotice;
import com.torravel.health.user.model.TaskCompletion;
import com.torravel.health.user.model.TaskItem;

import java.util.ArrayList;
import java.util.List;

public  class TaskMapper {
	TaskCompletion completion;

	public TaskItem toTaskItem(UserNotice userNotice) {
		TaskItem item = new TaskItem();
		// A null notice yields null, so the list from toTaskItems can hold null entries.
		if (userNotice == null)
			return null;

		long id = item.id = userNotice.getId();
		item.title = userNotice.getTitle();
		item.summary = userNotice.getSummary();

		item.linkUrl = userNotice.getLinkUrl();
		item.imageUrl = userNotice.getImageUrl();

		item.content = userNotice.getContent();
		item.status = userNotice.getStatus();
		// 状态为 2 时显示“查看”，否则按完成记录显示是否完成
		if (item.status == 2) {
			item.statusText = "查  看";
		} else if (completion.completedIds.contains((int)id)) {
			item.statusText = "已完成";
		} else {
			item.statusText = "未完成";
		}

		return item;
	}

	public List<TaskItem> toTaskItems(TaskCompletion completion,List<UserNotice> UserNotices) {
		this.completion = completion;
		List<TaskItem> list = new ArrayList<>(UserNotices.size());
		for (UserNotice UserNotice : UserNotices) {
			list.add(toTaskItem(UserNotice));
		}
		return list;
	}
}
