/*
 * Empty marker event; its type alone carries the meaning.
 */
package com.hy.multiapp.master.common.event;

public class AppInitEvent {
}
