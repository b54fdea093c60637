/*
 * Carries task counts and the list of completed task ids as a Parcelable; TaskMapper checks
 * completedIds to mark items done.
 */
package com.torravel.health.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletion implements Parcelable {

	/**
	 * Counts are Integer so they can be null, and writeValue and readValue carry that null through
	 * the parcel.
	 */
	public Integer totalCount;
	public Integer finishedCount;
	public Integer pendingCount;
	public Integer skippedCount;
	public Integer overdueCount;
	/**
	 * Starts as an empty list, so TaskMapper's contains check needs no null test and readList has
	 * a list to append into.
	 */
	public List<Integer> completedIds=new ArrayList<>();

	public TaskCompletion() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.totalCount);
		dest.writeValue(this.finishedCount);
		dest.writeValue(this.pendingCount);
		dest.writeValue(this.skippedCount);
		dest.writeValue(this.overdueCount);
		dest.writeList(this.completedIds);
	}

	private TaskCompletion(Parcel in) {
		this.totalCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.finishedCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.pendingCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.skippedCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.overdueCount = (Integer) in.readValue(Integer.class.getClassLoader());
		// readList adds to the existing completedIds rather than replacing it, so the field
		// initializer must have run first.
		in.readList(this.completedIds, List.class.getClassLoader());
	}

	public static final Creator<TaskCompletion> CREATOR = new Creator<TaskCompletion>() {
		public TaskCompletion createFromParcel(Parcel source) {
			return new TaskCompletion(source);
		}

		public TaskCompletion[] newArray(int size) {
			return new TaskCompletion[size];
		}
	};
}
