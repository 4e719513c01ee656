package com.mitanix.trackbehavior;

/**
 * Stand-in for the behaviour-tracking library's marker class: its presence tells ReportEvent
 * that the library is packaged (the tracking service is not rebuilt).
 */
public class BehaviorControl {
}
