/*
 * Adapter for a RecyclerView of currency rows in which the row at selectedPosition, saved through
 * CurrencyPrefs, is the input row. Keypad methods build new expression text with the append
 * helpers and store it in input. applyInput then turns that text into the selected entity's money,
 * and propagateAmount converts it through each entity's usdRate into every other row, writing
 * straight into visible view holders. Each row's hintMoney separately holds the converted value of
 * the fixed base amount. Changing the selection, swapping rows, replacing a row and refreshing
 * rates all recompute these amounts from the selected row, and a selection change also animates
 * the two rows' heights.
 */
package com.zalredex.exchangerate.view.selectedcurrency;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.util.AppUtils;
import com.zalredex.exchangerate.util.ExpressionCalculator;
import com.zalredex.exchangerate.view.swip.SwipListener;
import com.zalredex.exchangerate.view.swip.SwipSwitchLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CurrencyListAdapter extends RecyclerView.Adapter
{   
    /**
     * The amount field of the selected row, captured in onBindViewHolder; it is shaken when input
     * is rejected and emptied by clearInput, and it stays null until the selected row has been
     * bound.
     */
    EditText inputField;
	
	/**
	 * Entity at selectedPosition, reassigned by setCurrencies and onSelectionChanged;
	 * propagateAmount uses it as the conversion source when the amount has been cleared.
	 */
	CurrencyEntity selectedEntity;
	
	/**
	 * These operator characters are written into the expression text, and propagateAmount and
	 * convertAmount also use the multiply and divide signs to build conversion expressions for
	 * ExpressionCalculator.
	 */
	final char plusSign = '\uff0b';
	final char minusSign = '\uff0d';
	final char multiplySign = '\u00D7';
	final char divideSign = '\u00F7';
	
	/**
	 * Check icon tinted and sized to 16 dp in the constructor, shown next to the symbol of any row
	 * whose code equals selectedCode.
	 */
	private Drawable checkDrawable;
	
	 
	/**
	 * Expression being typed in the selected row; when it is empty the append helpers and
	 * deleteLastChar start from the selected entity's money instead, and applyInput empties it
	 * again once it holds no operator.
	 */
	private String input;
	private final int maxLength = 200;
	private List currencies;
	Activity context;
	LayoutInflater inflater;
	private String selectedCode = "";
	RecyclerView recyclerView;
	SwipListener swipListener;
	

	/**
	 * Index of the input row, loaded from CurrencyPrefs in the constructor, saved again in
	 * setSelectedPosition, and pulled back into range by getItemCount and setCurrencies.
	 */
	int selectedPosition = 0;
	/**
	 * Pixel heights from dimension resources for the selected row and every other row;
	 * onBindViewHolder sets them directly and HeightAnimation moves between them.
	 */
	private int selectedHeight;
	private int normalHeight;
	/**
	 * Reference amount converted into every row's hintMoney, so each row also shows what 100 units
	 * of the selected currency come to.
	 */
	private final String baseAmount = "100";
	/**
	 * Last height animation started, kept so the next selection change can clear the list's
	 * animation before starting another.
	 */
	private Animation moveAnimation;
	
	public CurrencyListAdapter(Activity context, RecyclerView recyclerView) 
	{
		// Stable ids come from getItemId, which hashes the currency code, so the id follows the
		// currency held at a position rather than the position itself.
		this.setHasStableIds(true);
		
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.recyclerView = recyclerView;	
		this.selectedHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.selected_item_height);
	    this.normalHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.normal_item_height);
	    this.selectedPosition = CurrencyPrefs.getSelectedItem(this.context);
	    
	    int size = AppUtils.dpToPx(context, 16);	    
	    this.checkDrawable = DrawableTinter.tint(context,
	    		R.drawable.ic_check_circle_black_24dp,
	    		Color.BLACK, 
	    		Color.WHITE, 
	    		size, 
	    		size);	    
	}  
	
	/**
	 * Returns null for a null or empty list; otherwise it reads selectedPosition, which
	 * getItemCount and setCurrencies keep within range.
	 */
	public CurrencyEntity getSelectedEntity()
	{
		if (this.currencies == null || this.currencies.size() == 0)
		{
			return null;
		}
		
		return (CurrencyEntity)this.currencies.get(this.selectedPosition);
	}
	
	/**
	 * Returns null for a missing or empty list or a position at or past the end; position must not
	 * be negative.
	 */
	public CurrencyEntity getEntity(int position)
	{
		if (this.currencies == null || this.currencies.size() == 0 || position >= this.currencies.size())
		{
			return null;
		}
		
		return (CurrencyEntity)this.currencies.get(position);
	}
	
		
	/**
	 * Builds the text produced by typing a binary operator, or returns null to reject it. The
	 * starting text is input, or the selected money when input is empty, and no text at all yields
	 * "0" followed by the operator. ExpressionInput splits the text into the expression before the
	 * last number and that number's integer and fraction parts, and the number is rebuilt before
	 * the operator is appended.
	 */
	String appendOperator(char operator)
	 {
	    CurrencyEntity entity = (CurrencyEntity)this.currencies.get(this.selectedPosition);  
	    String money;
	    if (TextUtils.isEmpty(this.input))
	    {
	      money = entity.money;
	    } else
	    {
	      money = this.input;
	    }
	    NumberFormat numberFormat = new DecimalFormat("#,###.####", new DecimalFormatSymbols(Locale.US));
	
	    String newText =  "";
	    if (TextUtils.isEmpty(money))
	    {
	
	      newText += "0" + operator;
	    } else {
	      ExpressionInput amountInput = new ExpressionInput(money);
	      StringBuilder builder = new StringBuilder();
	
	      if (!amountInput.isEmpty())
	      {
	        builder.append(amountInput.getExpression());
	      }
	      
	      StringBuilder text = new StringBuilder();
	      
	      // The integer digits are regrouped with US commas, so 1234 formats as "1,234", while the
	      // fraction part is appended exactly as typed so that trailing zeros such as in "1.50"
	      // survive.
	      if (amountInput.getIntegerPart().length() > 0)
	      {
	        text.append(numberFormat.format(Double.valueOf(amountInput.getIntegerPart().toString())));
	      }
	      
	      if (amountInput.getFractionPart().length() > 0)
	      {
	    	  text.append('.');
	    	  text.append(amountInput.getFractionPart());
	      }
	
	      if (text.length() > 0)
	      {
	        builder.append(text);
	      }
	      
	      // No number after the expression means the text ends in an operator: the same operator
	      // again is rejected with null, and a different one replaces the expression's last
	      // character.
	      if (text.length() == 0)
	      {
	        String lastToken = amountInput.getLastToken();
	        if (lastToken.equals(String.valueOf(operator)))
	        {
	          return null;
	        }
	
	        newText = builder.deleteCharAt(builder.length() - 1).append(operator).toString();
	      } else
	      {
	        newText = builder.append(operator).toString();
	      }
	      
	      amountInput.clear();
	    }
	    
	    return newText;
	 }
	
	
	/**
	 * Works like appendOperator with two differences: empty text gives an empty string instead of
	 * "0" plus the operator, and when the text ends in a number the whole text is wrapped in
	 * parentheses before the operator, so it is evaluated as one group.
	 */
	String appendGroupedOperator(char operator)
	 {
	    CurrencyEntity entity = (CurrencyEntity)this.currencies.get(this.selectedPosition);  
	    String money;
	    if (TextUtils.isEmpty(this.input))
	    {
	      money = entity.money;
	    } else
	    {
	      money = this.input;
	    }
	    NumberFormat numberFormat = new DecimalFormat("#,###.####", new DecimalFormatSymbols(Locale.US));
	
	    String newText = "";
	    // An empty string is not null, so the caller accepts it and applies empty input instead of
	    // shaking the field.
	    if (TextUtils.isEmpty(money))
	    {
	      newText = "";
	      
	    } else
	    {
	      ExpressionInput amountInput = new ExpressionInput(money);
	      StringBuilder builder = new StringBuilder();
	
	      if (!amountInput.isEmpty())
	      {
	        builder.append(amountInput.getExpression());
	      }
	      
	      StringBuilder text = new StringBuilder();
	      if (amountInput.getIntegerPart().length() > 0)
	      {
	        text.append(numberFormat.format(Double.valueOf(amountInput.getIntegerPart().toString())));
	      }
	      
	      if (amountInput.getFractionPart().length() > 0)
	      {
	    	  text.append('.');
	    	  text.append(amountInput.getFractionPart());
	     
	      }
	      
	      if (text.length() > 0)
	      {	
	    	  builder.append(text);
	      }
	      
	      if (text.length() == 0)
	      {
	        String lastToken = amountInput.getLastToken();
	        if (lastToken.equals(String.valueOf(operator)))
	        {
	          return null;
	        }
	
	        newText = builder.deleteCharAt(builder.length() - 1).append(operator).toString();
	      } else
	      {
	        // For example, an expression "2+" followed by the number 3 and the multiply sign
	        // becomes "(2+3)×".
	        builder.insert(0, '(').append(')');
	        newText = builder.append(operator).toString();
	        
	      }
	      
	      amountInput.clear();
	    }
	    return newText;
	 }
	
	 /**
	  * Returns the text after typing digits, or null when the current number already has four
	  * fraction digits or thirteen integer digits; with no current text the digits are returned
	  * alone.
	  */
	 String appendDigits(String digits)
	 {
	    CurrencyEntity entity = (CurrencyEntity)this.currencies.get(this.selectedPosition);  
	    String inputTxt;
	    if (TextUtils.isEmpty(this.input))
	    {
	      inputTxt = entity.money;
	    }
	    else
	    {
	      inputTxt = this.input;
	    }
	    NumberFormat numberFormat = new DecimalFormat("#,###.####", new DecimalFormatSymbols(Locale.US));
	    
	    String newText = digits;
	    if (!TextUtils.isEmpty(inputTxt))
	    { 	    
		    ExpressionInput amountInput = new ExpressionInput(inputTxt);
		    StringBuilder builder = new StringBuilder();
		
		    if (!amountInput.isEmpty())
		    {
		      builder.append(amountInput.getExpression());
		    }
		    
		    // This check comes before the decimal-point test, so once four decimals exist every
		    // further digit is rejected; "1.2345" followed by "6" yields null.
		    if (amountInput.getFractionPart().length() >= 4)
		    {
		      return null;
		    }
		
		    // After a decimal point the digits extend the fraction as typed and the integer part
		    // is regrouped; integer 1234 with fraction 5 and the digit 6 gives "1,234.56".
		    if (amountInput.getDecimalIndex() > 0)
		    {
		      amountInput.appendFraction(digits);
		      builder.append(numberFormat.format(Double.valueOf(amountInput.getIntegerPart().toString()))).append('.')
		          .append(amountInput.getFractionPart().toString());
		      newText= builder.toString();
		    }
		    else
		    {
		      // Only integer parts shorter than 13 digits accept more; at 13 the digits are
		      // rejected.
		      if (amountInput.getIntegerPart().length() < 13)
		      {
		        // With two or more integer digits the combined number is regrouped, e.g. 123 plus
		        // 4 gives "1,234". A lone 0 is replaced, so "0" then "5" gives "5" rather than
		        // "05"; any other single digit, or an empty integer part after an operator, is
		        // simply followed by the digits.
		        if (amountInput.getIntegerPart().length() > 1)
		        {
		          String integerDigits = amountInput.getIntegerPart() + digits;	          
		          newText= builder.append(numberFormat.format(Double.valueOf(integerDigits))).toString();
		        }
		        else if (amountInput.getIntegerPart().length() == 1)
		        {
		          if ("0".equals(amountInput.getIntegerPart().toString()))
		          {
		        	  newText = builder.append(digits).toString();
		          } else
		          {
		        	  newText = builder.append(amountInput.getIntegerPart()).append(digits).toString();
		          }
		        } else
		        {
		          newText = builder.append(amountInput.getIntegerPart()).append(digits).toString();
		        }
		      }
		      else
		      {
		        return null;
		      }
		
		    } 
		    
		    amountInput.clear();
	    } 
	        
	    return newText;
	 }
	  
	
	 /**
	  * Returns the text after typing a decimal point, or null if the current number already
	  * contains one. Empty text becomes "0.", and text ending in an operator gets "0." appended.
	  */
	 String appendDecimalPoint()
	 {    
	    CurrencyEntity entity = (CurrencyEntity)this.currencies.get(this.selectedPosition);  
	    String money;
	    if (TextUtils.isEmpty(this.input))
	    {
	      money = entity.money;
	    }
	    else
	    {
	      money = this.input;
	    }
	
	    String text = "";
	    if (TextUtils.isEmpty(money))
	    {
	      text += "0.";
	    }
	    else
	    {
	      ExpressionInput amountInput = new ExpressionInput(money);
	      StringBuilder builder = new StringBuilder();
	
	      if (!amountInput.isEmpty())
	      {
	        builder.append(amountInput.getExpression());
	      }
	
	      if (amountInput.getDecimalIndex() > 0)
	      {
	        return null;
	      }
	
	      if (amountInput.getIntegerPart().length() == 0)
	      {
	        
	        text = builder.append("0.").toString();
	      } else
	      {
	        // Here the integer part is formatted through ExpressionInput.format rather than the
	        // local DecimalFormat the other helpers use.
	        text = builder
	            .append(amountInput.format(Double.valueOf(amountInput.getIntegerPart().toString()).doubleValue()))
	            .append('.').toString();
	      }
	      
	      amountInput.clear();
	    }
	    
	    return text;
	 }
		
	/**
	 * Exchanges two rows by copying fields through a temporary copy, leaving the entity objects
	 * where they are, then rebinds all rows. When the selected position is one of the two, that
	 * slot now holds a different currency, so every amount is recomputed from it.
	 */
	public void swapItems(int fromPosition, int toPosition){

		if (fromPosition == toPosition)
		{
			return;
		}
		
		CurrencyEntity fromEntity = (CurrencyEntity)this.currencies.get(fromPosition);
		CurrencyEntity toEntity = (CurrencyEntity)this.currencies.get(toPosition);
		CurrencyEntity tempEntity = CurrencyEntity.copyOf(fromEntity);
		
		fromEntity.copyFrom(toEntity);
		toEntity.copyFrom(tempEntity);
		
		this.notifyDataSetChanged();
		
		if (this.selectedPosition == fromPosition || this.selectedPosition == toPosition)
		{
			this.recalculateRates((CurrencyEntity)this.currencies.get(this.selectedPosition));			
		}
	
	}
	
	/**
	 * Overwrites the row's fields with newEntity's. For the selected row, its amount and the typed
	 * input are cleared and applied, which empties money on every row; any other row gets money
	 * and hint recomputed from the selected row. Only a visible view holder is refreshed here, and
	 * off-screen rows pick up the values when they are bound.
	 */
	public void updateItem(int position, CurrencyEntity newEntity)
	{
		CurrencyEntity entity = (CurrencyEntity)currencies.get(position);
		entity.copyFrom(newEntity);
				
		if (position == this.selectedPosition)
		{			
			entity.money = "";
			entity.hintMoney = "";
			this.input = "";			
			this.applyInput(entity);
		}
		else
		{		
			CurrencyEntity selectedEntity = (CurrencyEntity)this.currencies.get(this.selectedPosition);
			// The selected amount and the base amount are divided by the selected usdRate and
			// multiplied by this row's usdRate, the same route through USD that propagateAmount
			// builds as an expression.
			String inputSelectedAmount = CurrencyEntity.calcDivision(selectedEntity.money, selectedEntity.usdRate);
			String baseSelectedAmount = CurrencyEntity.calcDivision(this.baseAmount, selectedEntity.usdRate);
			entity.money = CurrencyEntity.calcMultiplication(inputSelectedAmount, entity.usdRate);
			entity.hintMoney = CurrencyEntity.calcMultiplication(baseSelectedAmount, entity.usdRate);
		}
		
		CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(position);
		if (viewHolder != null)
		{
			viewHolder.setResultValues(entity.money, entity.hintMoney);
			
			int flagResId = AppUtils.getCurrencyFlagResId(context, entity.abbreviation.toLowerCase());
			viewHolder.flagImage.setImageResource(flagResId);
			viewHolder.symbolText.setText(entity.abbreviation);
			int nameResId = AppUtils.getResourceId(context, "currency_" + entity.abbreviation, "string");	
			viewHolder.nameText.setText(nameResId);						
		}
	}
	

	public void setSwipListener(SwipListener swipListener) {
		this.swipListener = swipListener;
	}
	
	
	/**
	 * Because swapItems exchanges contents, the ids at the two swapped positions are exchanged as
	 * well.
	 */
	@Override
	public long getItemId(int position)
	{
		CurrencyEntity item = (CurrencyEntity)this.currencies.get(position);
		return item.abbreviation.hashCode();
	}
	
	@Override
	public int getItemCount()
	{
		// Besides counting, this pulls selectedPosition back to the last index when the list has
		// shrunk, so later get(selectedPosition) calls stay in range; this adjustment is not
		// written to CurrencyPrefs. A null or empty list counts as 0.
		int count = 0;
		if (this.currencies != null && this.currencies.size() != 0)
		{
			if (this.selectedPosition >= this.currencies.size())
			{
				this.selectedPosition = this.currencies.size() - 1;
			}
			count = this.currencies.size();
		}
		
		return count;
	}
	
	/**
	 * Appends to the list, creating it on first use, and notifies only the inserted range; a null
	 * or empty argument is ignored. If the list came from setCurrencies, it is the caller's own
	 * list object that grows.
	 */
	public void addCurrencies(List currencies)
	{
		if (currencies == null || currencies.size() == 0)
		{
			return;
		}
		
		if (this.currencies == null)
		{
			this.currencies = new ArrayList<CurrencyEntity>();
		}
		
		int insertStart = this.currencies.size();
		this.currencies.addAll(currencies);
		notifyItemRangeInserted(insertStart, currencies.size());
	}

	/**
	 * Plays the shake_error animation to signal rejected input, and does nothing while the field
	 * is null.
	 */
	void shakeField(EditText field)
	{
	    if (field != null)
	    {
	      field.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.shake_error));
	    }
	 }

	
	/**
	 * Keeps the given list object itself rather than a copy. A saved selection past the end is
	 * reset to 0 and saved, selectedEntity becomes null for a null or empty list, and every row is
	 * rebound.
	 */
	public void setCurrencies(List currencies) {
		this.currencies = currencies;
		if (this.currencies == null)
		{
			this.selectedEntity = null;
		}
		else
		{		
			if (this.selectedPosition >= this.currencies.size())
			{
				CurrencyPrefs.setSelectedItem(this.context, 0);
				this.selectedPosition = 0;
			}
		
			this.selectedEntity = this.currencies.isEmpty() ? null : (CurrencyEntity)this.currencies.get(this.selectedPosition);	
		}
		this.notifyDataSetChanged();
	}
	
	

	/**
	 * Selecting the current row again does nothing; otherwise the new index is saved to
	 * CurrencyPrefs before the rows are recomputed and animated. The position is not range-checked
	 * here.
	 */
	public void setSelectedPosition(int position) 
	{
		if (position == this.selectedPosition)
		{
			return;
		}
		int oldPosition = this.selectedPosition;
		this.selectedPosition = position;
		
		CurrencyPrefs.setSelectedItem(context, this.selectedPosition);
		this.onSelectionChanged(oldPosition, this.selectedPosition);			
	}
	
	/**
	 * Discards any typed expression, makes the new row the conversion source, and recomputes every
	 * row's hintMoney from the base amount. Visible rows are refreshed, and the old and new rows'
	 * content views are collected for animateHeights. Rows off screen change only in data and are
	 * laid out when bound.
	 */
	public void onSelectionChanged(int oldPosition, int newPosition)
	{
		View toView = null;
		this.input = "";
		this.selectedEntity = (CurrencyEntity)this.currencies.get(newPosition);
		int count = this.getItemCount();
		View fromView = null;
		for (int i = 0; i < count; i++)
		{
			CurrencyEntity entity = (CurrencyEntity)this.currencies.get(i);
			this.convertAmount(this.selectedEntity, entity, this.baseAmount);
			
			CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(i);
			if (viewHolder != null)
			{
				View itemView = viewHolder.itemView;
				if (i == oldPosition)
				{
					fromView = itemView.findViewById(R.id.item_content);
				}
				else if (i == newPosition)
				{
					// the newly selected row keeps its expanded state
					toView = itemView.findViewById(R.id.item_content);
					viewHolder.recalculate(this.selectedEntity, entity, this.baseAmount);
					continue;
				}
				// updatePosition reaches every visible row except the new selection, including the
				// previously selected one.
				viewHolder.recalculate(this.selectedEntity, entity, this.baseAmount);
				viewHolder.updatePosition(i, newPosition);
			}
		}
		// fromView stays null when the old row is off screen, and HeightAnimation then resizes
		// only the new row.
		this.animateHeights(fromView, toView);
	}

	/**
	 * Clears the list's running animation before starting the new one so two height animations do
	 * not overlap; fillAfter holds the final frame, and ClearAnimationListener detaches the
	 * animation from the list when it ends.
	 */
	void animateHeights(View from, View to)
	{
		if (this.moveAnimation != null)
		{
			this.recyclerView.clearAnimation();
			
		}		
		this.moveAnimation = new HeightAnimation(this, from, to, this.normalHeight, this.selectedHeight);
		this.moveAnimation.setFillAfter(true);
		this.moveAnimation.setAnimationListener(new ClearAnimationListener(this));
		this.recyclerView.startAnimation(this.moveAnimation);
	}
		
		
	/**
	 * Visible means between the layout manager's first and last visible positions, which include
	 * partly shown rows; the list must use a LinearLayoutManager.
	 */
	public boolean isSelectedVisible()
	{
		LinearLayoutManager lm = (LinearLayoutManager)this.recyclerView.getLayoutManager();
		return (this.selectedPosition >= lm.findFirstVisibleItemPosition() && this.selectedPosition <= lm.findLastVisibleItemPosition());
   	}
	
	/**
	 * Scrolls only when the selected row lies outside that visible range, so an on-screen row is
	 * never moved.
	 */
	public void scrollToSelected()
	{		
		LinearLayoutManager lm = (LinearLayoutManager)this.recyclerView.getLayoutManager();
		
   		if (this.selectedPosition < lm.findFirstVisibleItemPosition() || this.selectedPosition > lm.findLastVisibleItemPosition())
   		{
   			this.recyclerView.smoothScrollToPosition(this.selectedPosition);
   		}		
	}

	/**
	 * Converts inputEntity.money to USD, then sets each other row to its usdRate times that value.
	 * Grouping commas are stripped before evaluation. In this method, usdAmount holds the USD
	 * amount as an unevaluated division, so only each row's result is rounded. An empty amount
	 * clears money on every row, including the selected one.
	 */
	void propagateAmount(CurrencyEntity inputEntity)
	{
		String usdAmount;
		if (TextUtils.isEmpty(inputEntity.money))
		{
			usdAmount = null;	
		}
		else
		{
			String amount =  inputEntity.money.replace(",", "");
			// Example: money "1,000" with usdRate 4 becomes the text "1000÷4"; a row with usdRate
			// 2 then evaluates "2×1000÷4", which is 500.
			usdAmount = amount + this.divideSign + inputEntity.usdRate;
		}
				
		int count = this.currencies.size();
		for (int i=0; i < count; i++)
		{
			CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(i);
			
			CurrencyEntity entity = (CurrencyEntity) this.currencies.get(i);
			if (usdAmount == null)
			{
				entity.money = "";
				if (viewHolder != null)
				{
					viewHolder.setAmount("");
					viewHolder.recalculate(this.selectedEntity, entity, this.baseAmount);
				}
			}
			else if (i == this.selectedPosition)
			{
				// The selected row's money is not rewritten here; only its visible view is
				// recalculated against inputEntity.
				if (viewHolder != null)
				{
					viewHolder.recalculate(inputEntity, entity, this.baseAmount);		    		
				}
			}
			else
			{
		        // A row carrying the same code as the input takes the amount unchanged, with no
		        // conversion through rates.
		        if (entity.abbreviation.equals(inputEntity.abbreviation))
		        {
		          entity.money = inputEntity.money;
		        } 
		        else
		        {		        		        		          
		          String multiply = entity.usdRate + this.multiplySign+ usdAmount.replace(",", "");
		          entity.money = ExpressionCalculator.evaluate(multiply);
		        }
		        
		        if (viewHolder != null)
				{
					viewHolder.setAmount(entity.money);
				}
			} 				
		}		


    }
	
	
	/**
	 * Sets destEntity.hintMoney to sourceAmount in the destination currency and leaves money
	 * alone. The same code copies the amount as given, commas included; otherwise "100" from
	 * usdRate 4 into usdRate 2 evaluates "2×100÷4", which is 50.
	 */
	void convertAmount(CurrencyEntity sourceEntity, CurrencyEntity destEntity, String sourceAmount)
	{
		
        if (sourceEntity.abbreviation.equals(destEntity.abbreviation))
        {
        	 destEntity.hintMoney = sourceAmount;        							  
        } 
        else
        {
        	sourceAmount = sourceAmount.replace(",", "");
        	String sourceValue = sourceAmount + this.divideSign + sourceEntity.usdRate;
        	String multiply = destEntity.usdRate + this.multiplySign+ sourceValue.replace(",", "");
        	destEntity.hintMoney = ExpressionCalculator.evaluate(multiply);
		}
	}
	
	/**
	 * Turns the typed text into the source amount and spreads it to all rows. Text with an
	 * operator is evaluated with commas stripped and input is kept so typing can continue the
	 * expression; plain number text is copied as it is and input is cleared, so the next keypress
	 * starts from money.
	 */
	void applyInput(CurrencyEntity sourceEntity)
	{
		if (ExpressionCalculator.hasOperator(this.input))
		{
			sourceEntity.money = ExpressionCalculator.evaluate(this.input.replace(",", ""));
		}
		else
		{
			sourceEntity.money = this.input;
			this.input = "";
		}		
		this.propagateAmount(sourceEntity);
	}
	
	/**
	 * Clears typed input and recomputes everything from selectedEntity: every row with a different
	 * code gets money through updateMoney, every row gets hintMoney from the base amount, and
	 * visible rows are refreshed. A null argument does nothing.
	 */
	void recalculateRates(CurrencyEntity selectedEntity)
	{
		if (selectedEntity == null)
		{
			return;			
		}
		else
		{
			int count = this.currencies.size();
			this.input = "";
			for (int i =0; i < count; i++)
			{		
				CurrencyEntity entity = (CurrencyEntity)this.currencies.get(i);
				
				if (!entity.abbreviation.equals(selectedEntity.abbreviation))
				{
					entity.updateMoney(selectedEntity);
				}
										 																	
		        this.convertAmount(selectedEntity, entity, this.baseAmount);
		        
		        CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(i);
		        if (viewHolder != null)
		        {
		        	 viewHolder.recalculate(selectedEntity, entity, this.baseAmount);
		        	 viewHolder.setAmount(entity.money);
		        }		         
			}		
		}
	}
		
	/**
	 * Applies freshly fetched rates only when the new list is the same size as the current one.
	 * The selected row keeps its amount and takes only the new usdRate, while other rows take
	 * every field of their refreshed entry and then have money and hint recomputed from the
	 * selected amount.
	 */
	public void refreshRates(List currencies)
	{
		if (this.currencies != null && this.currencies.size() > 0 &&  currencies != null && currencies.size() == this.currencies.size())
		{
			int count = this.currencies.size();
			// Both USD values are taken from the new selected rate before any row changes, so
			// every row is converted from the same source.
			CurrencyEntity selectedItem = (CurrencyEntity)currencies.get(this.selectedPosition);
						
			String selectedMoney = CurrencyEntity.calcDivision(((CurrencyEntity)this.currencies.get(this.selectedPosition)).money, selectedItem.usdRate); 
			String selectedHint = CurrencyEntity.calcDivision(this.baseAmount, selectedItem.usdRate);

			
			for (int i=0; i < count; i++)
			{
				CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(i);
								
				CurrencyEntity current = (CurrencyEntity)this.currencies.get(i);
				
				CurrencyEntity refreshed = (CurrencyEntity)currencies.get(i);
				
				// Entries are paired by index, and a row whose code differs from the refreshed
				// entry at that index is skipped and keeps its old values.
				if (!current.abbreviation.equals(refreshed.abbreviation))
				{
					continue;
				}
				
				if (i == this.selectedPosition)
				{
					current.usdRate = refreshed.usdRate;
				}
				else
				{
					current.copyFrom(refreshed);
					
					current.money = CurrencyEntity.calcMultiplication(selectedMoney, current.usdRate);
					current.hintMoney = CurrencyEntity.calcMultiplication(selectedHint, current.usdRate);
				}
				if (viewHolder != null)
				{
					viewHolder.setResultValues(current.money, current.hintMoney);					
				}
			}
			
			// The passed list is emptied after use; when the sizes differ it is left as it was.
			currencies.clear();
		}
	}

	
	/**
	 * A null result shakes the field; otherwise the grouped text becomes input, is applied to all
	 * rows, and the selected row shows both the expression and its evaluated money.
	 */
	public void inputGroupedOperator(char operator)
	{
		CurrencyEntity entity =  (CurrencyEntity)this.currencies.get(this.selectedPosition);
		String newText = this.appendGroupedOperator(operator);
			
		if (newText == null)
		{
			this.shakeField(this.inputField);
			return;			
		}
		
		CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);
		this.input = newText;
		this.applyInput(entity);
		if (viewHolder != null)
		{
			viewHolder.setInputs(this.input, entity.money); 		
		}
				
	}
	
	/**
	 * The four sign handlers each forward their character to inputOperator.
	 */
	public void inputPlus()
	{
		this.inputOperator(this.plusSign);
	}
	
	public void inputMinus()
	{
		this.inputOperator(this.minusSign);
	}
	
	public void inputMultiply()
	{
		this.inputOperator(this.multiplySign);
	}
	
	public void inputDivide()
	{
		this.inputOperator(this.divideSign);
	}
	
	/**
	 * Same flow as inputGroupedOperator without the grouping: rejection shakes the field, and
	 * acceptance stores input, applies it and refreshes the selected row's view.
	 */
	public void inputOperator(char operator)
	{
		CurrencyEntity entity =  (CurrencyEntity)this.currencies.get(this.selectedPosition);
		CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);
		String newText = this.appendOperator(operator);
		if (newText == null)
		{
			this.shakeField(this.inputField);
		}
		else
		{
			this.input = newText;
			this.applyInput(entity);
			if (viewHolder != null)
			{
		 		viewHolder.setInputs(this.input, entity.money); 		
			}
		}		
	}
	
	/**
	 * digits may hold more than one character; appendDigits enforces the four-decimal and
	 * thirteen-integer-digit limits, and a rejection shakes the field.
	 */
	public void inputDigits(String digits)
	{
		CurrencyEntity entity = (CurrencyEntity)this.currencies.get(this.selectedPosition);		
		String newText = this.appendDigits(digits);
		if (newText == null)
		{
			this.shakeField(this.inputField);
		}
		else
		{
			CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);
			this.input = newText;
			this.applyInput(entity);
			if (viewHolder != null)
	  		{
				viewHolder.setInputs(this.input, entity.money);
	  		}
		}
	}
 	 
	/**
	 * A second decimal point in the current number is rejected with a shake.
	 */
	public void inputDecimalPoint()
	{
		CurrencyEntity entity = (CurrencyEntity)this.currencies.get(this.selectedPosition);		
		String newText = this.appendDecimalPoint();
		if (newText == null)
		{
			this.shakeField(this.inputField);
		}
		else
		{
			CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);
			this.input = newText;
			this.applyInput(entity);
			if (viewHolder != null)
			{
				viewHolder.setInputs(this.input, entity.money);
			}
	  	}
	 }
	
	/**
	 * Same effect as clearInput.
	 */
	public void clear()
	{
		this.clearInput();
	}
	
	/**
	 * Empties the field, the typed input and the selected amount, then applies that empty amount,
	 * which blanks money on every row through propagateAmount.
	 */
	public void clearInput()
	{
	  
	    if (this.inputField != null)
	    {
	      this.inputField.setText("");
	    }
	    
	    CurrencyEntity entity =  (CurrencyEntity)this.currencies.get(this.selectedPosition);
	    this.input = "";
	    entity.money = "";
	    this.applyInput(entity);
	    CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);
	    if (viewHolder != null)
	    {
	    	viewHolder.setInputs(this.input, entity.money);
	    }
	  }   
	
	/**
	 * Removes the last character of the typed text, or of the selected money when nothing is
	 * typed; when both are empty nothing happens.
	 */
	public void deleteLastChar()
	{
		CurrencyViewHolder viewHolder = (CurrencyViewHolder)this.recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);

		
		CurrencyEntity entity =  (CurrencyEntity)this.currencies.get(this.selectedPosition);
		
		String inputText;
	    if (TextUtils.isEmpty(this.input))
	    {
	      inputText = entity.money;
	    }
	    else
	    {
	    	inputText = this.input;
	    }
		
	    if (!TextUtils.isEmpty(inputText))
	    {
	        inputText = inputText.substring(0, inputText.length() - 1);
	        // a grouped "(...)" expression loses its parentheses once its operator is removed
	        if (inputText.endsWith(")"))
	        {
	          // For example "(2+3)×" loses × to become "(2+3)", and cutting the first and last
	          // characters then gives "2+3".
	          inputText = inputText.substring(1, inputText.length() - 1);
	        }
	        // A trailing comma is dropped as well; the remaining digits are not regrouped, so
	        // "1,234" becomes "1,23".
	        if (inputText.endsWith(","))
	        {
	          inputText = inputText.substring(0, inputText.length() - 1);
	        }
	        this.input = inputText;

	        this.applyInput(entity);
	        if (viewHolder != null)
	  		{
		        viewHolder.setInputs(this.input, entity.money);
	  		}
	    }
	}
	
	
	/**
	 * Fills a row from its entity: the flag and name resources are looked up by the currency code,
	 * and a check icon marks the code equal to selectedCode.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (CurrencyViewHolder.class.isInstance(holder))
		{

			CurrencyEntity entity = (CurrencyEntity)this.currencies.get(position);			
			CurrencyViewHolder viewHolder = (CurrencyViewHolder)holder;
						
			int flagResId = AppUtils.getCurrencyFlagResId(this.context, entity.abbreviation.toLowerCase());
			viewHolder.flagImage.setImageResource(flagResId);
						
			viewHolder.symbolText.setText(entity.abbreviation);
			
			int nameResId = AppUtils.getResourceId(this.context, "currency_" + entity.abbreviation, "string");	
			viewHolder.nameText.setText(nameResId);
			
			 if (entity.abbreviation.equals(this.selectedCode))
			 {
				 viewHolder.symbolText.setCompoundDrawablesWithIntrinsicBounds(null, null, this.checkDrawable, null);
			 }
			 else
			 {
				 viewHolder.symbolText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			 }
			 
			// For the selected row, its amount field becomes inputField, and focus goes to the
			// expression field while an expression is being typed, otherwise to the amount field.
			if (this.selectedPosition == position)
			{
				this.inputField = viewHolder.amountInput;
				viewHolder.expressionInput.setText(this.input);
		        if (TextUtils.isEmpty(this.input))
		        {
		        	viewHolder.amountInput.requestFocus();
		        }
		        else
		        {
		        	viewHolder.expressionInput.requestFocus();
		        }
		        
		        
				viewHolder.showSelected();
			}
			else 
			{
				viewHolder.updatePosition(position, this.selectedPosition);
			}
			viewHolder.bindEntity(entity);
			
			CurrencyEntity selectedEntity = (CurrencyEntity)this.currencies.get(this.selectedPosition);
			// A row with no money of its own is filled by converting from the selected row,
			// provided that row has an amount.
			if (TextUtils.isEmpty(entity.money) && !TextUtils.isEmpty(selectedEntity.money))
			{
				entity.updateMoney(selectedEntity);
			}
			
			viewHolder.amountInput.setText(entity.money);
			if (!TextUtils.isEmpty(entity.money))
			{
				// The cursor is placed after the last character so that typing continues at the
				// end.
				viewHolder.amountInput.setSelection(entity.money.length());				
			}
			
			// Every bind sets the height from the selection state, because a recycled view still
			// carries whatever height its previous row had.
			int itemHeight;
			if (this.selectedPosition == position)
			{
				itemHeight = this.selectedHeight;					
			}
			else
			{				
				itemHeight = this.normalHeight;
			}
			ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
			if (layoutParams == null)
			{
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
				viewHolder.contentLayout.setLayoutParams(layoutParams);
			}
			else
			{
				layoutParams.height = itemHeight;
			}
		}		
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		
	    // The layout's root must be a SwipSwitchLayout for this cast to succeed, and it is
	    // inflated without a parent; the holder receives this adapter along with it.
	    SwipSwitchLayout layout = (SwipSwitchLayout)this.inflater.inflate(R.layout.layout_currency_item, null);
		
		return new CurrencyViewHolder(this, layout); 
	}
	
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
	{
		super.onViewAttachedToWindow(holder);
	}
	
	/**
	 * Each holder is reset as it returns to the pool, so state from one currency does not carry
	 * into the next bind.
	 */
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder)
	{
		super.onViewRecycled(holder);
		
		CurrencyViewHolder viewHolder = (CurrencyViewHolder)holder;
		if (viewHolder != null)
		{
			viewHolder.reset();
		}         
	}
}
