/*
 * Empty marker interface; HolderConverter keeps an instance of it in its viewHolder field.
 */
package com.torravel.health.base.adapter

interface BaseSectionViewHolder {
}
