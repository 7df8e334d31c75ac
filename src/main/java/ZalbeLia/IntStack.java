/*
 * Growable int stack on an array that starts at 16 slots and doubles whenever a push fills it;
 * clear only resets the depth.
 */
package ZalbeLia;

class IntStack
{
	private int stack[] = new int[16];
	private int bufflen = 16;
	private int index = 0;

	public void clear()
	{
		index = 0;
	}

	public void push(int value)
	{
		stack[index++] = value;
		if (index == bufflen)
		{
			bufflen *= 2;
			int[] b = new int[bufflen];
			System.arraycopy(stack, 0, b, 0, index);
			stack = b;
		}
	}

	public int pop()
	{
		return stack[--index];
	}

	public int peek()
	{
		return stack[index - 1];
	}

	public int depth()
  {
    return index;
  }
}
