/*
 * Shows port forwarding rules as editable rows, each with a LAN port field, a WAN port field, a
 * protocol spinner, a remove button and a status line. Edits are written straight into the
 * PortFwdRule objects in the list, so that list holds the edited state. The editable flag decides
 * whether invalid ports get an error background and a status message. replaceRules loads a new set
 * and switches that flag off, and setEditable turns it on or off and rebinds all rows. Rules
 * reporting isSaved are bound read-only. A tap on remove only reports the rule to the callback;
 * the rule stays in the list until replaceRules is called with a new set.
 */
package app.devices.ui;

import androidx.core.content.res.ResourcesCompat;

import app.common2.DeviceInfo;
import app.common2.ObjectCallback;
import app.common2.ViewExtensionsKt;
import app.device3.PortFwdRule;

import com.lantavia.centralmgmt.R;

import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class PortRuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * False until setEditable(true), and reset by each replaceRules. While false, no error
     * backgrounds or status messages are shown.
     */
    private boolean editable;
    /**
     * Owned by the adapter. replaceRules copies the given elements into it, but the PortFwdRule
     * objects themselves are shared with the caller.
     */
    private final List<PortFwdRule> rules;
    private final ObjectCallback removeListener;

    /**
     * Static target of the remove lambda, so the callback gets the rule captured at bind time.
     */
    private static final void onRemoveClick(final PortRuleAdapter adapter, final PortFwdRule rule, View view) {
        adapter.removeListener.onValue(rule);
    }

    /**
     * Binds the LAN port. The error background shows only when editable is true and
     * isLanPortValid() is false. For example, with editable false an invalid port still gets the
     * normal background.
     */
    private final void bindStartPort(Context context, final EditText startPortView, final PortFwdRule rule) {
        Drawable errorBackground = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_field_invalid, null);
        Drawable bg = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_input_dark, null);
        startPortView.setBackground(!this.editable || rule.isLanPortValid() ? bg : errorBackground);
        int lanPort = rule.getLanPort();
        Integer disabledValue = DeviceInfo.INVALID_PORT;
        boolean isDisabled;
        // A port equal to DeviceInfo.INVALID_PORT is shown as an empty field instead of the
        // number. A null disabledValue means every port is shown as a number.
        if (disabledValue != null && lanPort == disabledValue) {
            isDisabled = true;
        } else {
            isDisabled = false;
        }

        CharSequence portText;
        if (isDisabled) {
            portText = "";
        } else {
            portText = String.valueOf(rule.getLanPort());
        }

        // The text is set before this call adds its watcher, so this setText does not pass through
        // that new watcher.
        startPortView.setText(portText);
        // Saved rules are read-only: TYPE_NULL brings up no keyboard, and the field cannot take
        // focus by touch.
        if (rule.isSaved()) {
            startPortView.setFocusableInTouchMode(false);
            startPortView.setInputType(InputType.TYPE_NULL);
        } else {
            // Editable rows write each typed value back into the rule. The status text does not
            // change until the row binds again.
            startPortView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // toIntOrNull gives null for "", non-digits or values beyond the int range,
                    // and then nothing changes. Any number that parses, valid or not, restores the
                    // normal background and is stored. For example, typing "8080" sets the LAN
                    // port to 8080.
                    Integer i = StringsKt.toIntOrNull(s.toString());
                    if (i != null) {
                        EditText portView = startPortView;
                        portView.setBackground(ResourcesCompat.getDrawable(portView.getResources(), R.drawable.bg_input_dark, null));
                        rule.setLanPort(i);
                    }

                }
            });
        }

    }

    /**
     * Spinner positions map straight to Protocol.values() ordinals, so port_rule_protocols must
     * list its entries in enum order.
     */
    private final void bindProtocol(Context context, final Spinner protocolSpinner, final PortFwdRule rule) {
        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // For example, picking position 1 stores Protocol.values()[1].
                PortFwdRule.Protocol selectedProtocol = PortFwdRule.Protocol.values()[pos];
                rule.setProtocol(selectedProtocol);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        protocolSpinner.setAdapter(new ArrayAdapter(context, R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.port_rule_protocols)));
        // The row opens at the rule's current protocol, found by its ordinal.
        protocolSpinner.setSelection(rule.getProtocol().ordinal());
        // Saved rules get a disabled spinner and no listener, so their protocol cannot change
        // here.
        if (rule.isSaved()) {
            protocolSpinner.setEnabled(false);
        } else {
            protocolSpinner.setOnItemSelectedListener(onItemSelectedListener);
        }

    }

    /**
     * Binds the WAN port in the same way as bindStartPort binds the LAN port: the error background
     * shows only when editable is true and isWanPortValid() is false.
     */
    private final void bindEndPort(Context context, final EditText endPortView, final PortFwdRule rule) {
        Drawable errorBackground = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_field_invalid, null);
        Drawable bg = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_input_dark, null);
        endPortView.setBackground(!this.editable || rule.isWanPortValid() ? bg : errorBackground);
        int wanPort = rule.getWanPort();
        Integer disabledValue = DeviceInfo.INVALID_PORT;
        boolean isDisabled;
        // As with the LAN port, a value equal to DeviceInfo.INVALID_PORT is shown as an empty
        // field.
        if (disabledValue != null && wanPort == disabledValue) {
            isDisabled = true;
        } else {
            isDisabled = false;
        }

        CharSequence portText;
        if (isDisabled) {
            portText = "";
        } else {
            portText = String.valueOf(rule.getWanPort());
        }

        endPortView.setText(portText);
        // Saved rules are read-only here as well: no keyboard and no focus by touch.
        if (rule.isSaved()) {
            endPortView.setFocusableInTouchMode(false);
            endPortView.setInputType(InputType.TYPE_NULL);
        } else {
            endPortView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unparsable text leaves the rule's WAN port unchanged. Any parsed number is
                    // stored and clears the error background.
                    Integer i = StringsKt.toIntOrNull(s.toString());
                    if (i != null) {
                        EditText portView = endPortView;
                        portView.setBackground(ResourcesCompat.getDrawable(portView.getResources(), R.drawable.bg_input_dark, null));
                        rule.setWanPort(i);
                    }

                }
            });
        }

    }

    /**
     * Rebinds every row so error backgrounds and status messages appear or disappear at once.
     */
    public final void setEditable(boolean editable) {
        this.editable = editable;
        this.notifyDataSetChanged();
    }

    /**
     * Clears first, so the list holds only the new rules afterwards. Editable is turned off and
     * the rows are rebound.
     */
    public final void replaceRules(List<PortFwdRule> newPortFwdRules) {
        this.rules.clear();
        this.rules.addAll(newPortFwdRules);
        this.editable = false;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.rules.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PortRuleViewHolder) {
            // Keeps this holder from being recycled for another position, since its fields carry
            // watchers and listeners tied to this rule.
            holder.setIsRecyclable(false);
            final PortFwdRule rule = this.rules.get(position);
            Context context = holder.itemView.getContext();
            PortRuleViewHolder portRuleViewHolder = (PortRuleViewHolder)holder;
            portRuleViewHolder.getRemoveButton().setOnClickListener(view -> onRemoveClick(this, rule, view));

            // When not editable, the status line keeps whatever text and visibility it had before.
            if (this.editable) {
                // Checks the case where both ports are invalid first. For example, an invalid WAN
                // port with a valid LAN port shows invalid_wan_port. With both ports valid, no
                // text is set.
                if (!rule.isWanPortValid() && !rule.isLanPortValid()) {
                    portRuleViewHolder.getStatusText().setText(context.getString(R.string.invalid_wan_lan_port));
                } else if (!rule.isWanPortValid()) {
                    portRuleViewHolder.getStatusText().setText(context.getString(R.string.invalid_wan_port));
                } else if (!rule.isLanPortValid()) {
                    portRuleViewHolder.getStatusText().setText(context.getString(R.string.invalid_lan_port));
                }

                // Visibility follows rule.isValid(), which is checked separately from the two port
                // checks above.
                if (!rule.isValid()) {
                    ViewExtensionsKt.showView(portRuleViewHolder.getStatusText());
                } else {
                    ViewExtensionsKt.hideView(portRuleViewHolder.getStatusText());
                }
            }

            // Binds the LAN field, then the WAN field, then the protocol spinner, all against the
            // same rule object.
            this.bindStartPort(context, portRuleViewHolder.getStartPortView(), rule);
            this.bindEndPort(context, portRuleViewHolder.getEndPortView(), rule);
            this.bindProtocol(context, portRuleViewHolder.getProtocolSpinner(), rule);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PortRuleViewHolder(ViewExtensionsKt.inflateView(parent, R.layout.row_port_rule));
    }

    public PortRuleAdapter(ObjectCallback mRemoveClickListener) {
        super();
        this.removeListener = mRemoveClickListener;
        // Starts empty. Rows appear only after replaceRules.
        this.rules = new ArrayList<>();
    }

    private static final class PortRuleViewHolder extends RecyclerView.ViewHolder {
        private final ImageView removeButton;
        private final EditText startPortView;
        private final EditText endPortView;
        private final Spinner protocolSpinner;
        private final TextView statusText;

        public final ImageView getRemoveButton() {
            return this.removeButton;
        }

        public final EditText getStartPortView() {
            return this.startPortView;
        }

        public final EditText getEndPortView() {
            return this.endPortView;
        }

        public final Spinner getProtocolSpinner() {
            return this.protocolSpinner;
        }

        public final TextView getStatusText() {
            return this.statusText;
        }

        /**
         * The row_port_rule layout must hold these ids with these view types, or the casts throw
         * ClassCastException.
         */
        public PortRuleViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.port_rule_remove_btn);
            this.removeButton = (ImageView)found;
            found = view.findViewById(R.id.port_rule_start_port);
            this.startPortView = (EditText)found;
            found = view.findViewById(R.id.port_rule_end_port);
            this.endPortView = (EditText)found;
            found = view.findViewById(R.id.port_rule_protocol_spinner);
            this.protocolSpinner = (Spinner)found;
            found = view.findViewById(R.id.port_rule_status_text);
            this.statusText = (TextView)found;
        }
    }
}
