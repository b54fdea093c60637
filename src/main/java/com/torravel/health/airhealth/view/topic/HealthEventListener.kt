/*
 * Callbacks that topic views send to their host when a topic is selected, when its like status,
 * replies or note change, or when an avatar is tapped. They also report editing a topic or a
 * reply, and deleting or sharing a topic.
 */
package com.torravel.health.airhealth.view.topic

import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.circle.TopicReply
import com.torravel.health.airhealth.circle.TopicUserModel

interface HealthEventListener {
  fun onEntrySelected(topic: TopicModel)

  fun onEntryStatusChanged(topic: TopicModel, topicInfo: TopicInfo, isLike: Boolean)
  fun onEntryDetailChanged(topic: TopicModel, reply: TopicReply)
  fun onEntryNoteChanged(topic: TopicModel, note: String)

  fun onAvatarClick(user: TopicUserModel)

  fun onEntryEdit(topic: TopicModel)
  fun onEntryDetailEdit(topic: TopicModel, reply: TopicReply)

  fun onEntryDelete(topic: TopicModel)
  fun onEntryShare(topic: TopicModel)

}
