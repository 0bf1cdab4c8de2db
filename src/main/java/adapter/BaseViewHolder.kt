package adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * bindItem takes no arguments, so each subclass must already hold whatever it binds.
 */
abstract class BaseViewHolder :
    RecyclerView.t_2() {

    companion object

    abstract fun bindItem()
}
