/*
 * Collects validation messages for one request: field messages grouped by field name in insertion
 * order, general messages in a single list, with empty() true only while neither holds anything.
 */
package com.zalvono.error;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Errors {
  public final Map<String, List<Message>> fieldErrors = new LinkedHashMap<>();

  public final List<Message> generalErrors = new ArrayList<>();

  /**
   * The first error for a field creates its list, and later errors for the same field append to it
   * in order.
   */
  public void addFieldError(String field, String code, String message) {
    fieldErrors.computeIfAbsent(field, key -> new ArrayList<>()).add(new Message(code, message));
  }

  public void addGeneralError(String code, String message) {
    generalErrors.add(new Message(code, message));
  }

  public boolean empty() {
    return fieldErrors.isEmpty() && generalErrors.isEmpty();
  }

  public record Message(String code, String message) {
  }
}
