/*
 * Holds one chat entry; timestamp defaults to construction time in epoch milliseconds.
 */
package bd.com.faridaint.mycar.data.model

data class ChatMessage(val text: String, val isUser: Boolean, val timestamp: Long = System.currentTimeMillis(), val id: Long = 0)
