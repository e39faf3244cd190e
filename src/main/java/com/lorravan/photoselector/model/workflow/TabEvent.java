/*
 * Holder pairing an event type code with an API identifier string.
 */
package com.lorravan.photoselector.model.workflow;

public class TabEvent
{
  /**
   *  事件类型
   */
  public int event_type;
  /**
   *  API编号
   */
  public String event_api;
}
