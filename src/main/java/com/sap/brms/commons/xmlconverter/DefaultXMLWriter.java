/*
 * Streams indented XML to a wrapped Writer through a fixed call order: startWriting, then nested
 * writeStartElement and writeEndElement pairs with attributes and content in between, then
 * endWriting, which closes the delegate. Start tags are written lazily. writeStartElement only
 * pushes the name, and the next call decides whether the output becomes "<tag", "<tag>" or
 * "<tag/>", so attributes can still be added. Three flags describe the innermost open element,
 * fDepth drives indentation, and the tag stack checks that each end tag matches its start.
 */
package com.sap.brms.commons.xmlconverter;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;

public class DefaultXMLWriter implements XMLWriter
{
    /**
     * Names of the open elements. It is null before startWriting and after endWriting, which is
     * how checkState rejects calls.
     */
    private Stack fTagNameStack;

    private Writer fDelegateWriter;

    /**
     * Whether "<tag" for the innermost element has been emitted.
     */
    private boolean fWroteStartElement;

    /**
     * Whether that start tag has been finished with ">" or "/>".
     */
    private boolean fClosedStartTag;

    /**
     * True right after text content, so the end tag follows the text on the same line with no
     * indentation.
     */
    private boolean fWroteElementContent;

    /**
     * Indentation level, two spaces per level. It is raised when a parent's start tag is finished
     * for a child and lowered when that child ends.
     */
    private int fDepth;

    // ------------------------------------------------------------------------
    // XMLWriter interface

    public DefaultXMLWriter(Writer delegateWriter)
    {
        if (delegateWriter == null)
            throw new IllegalArgumentException("delegateWriter cannot be null");

        fDelegateWriter = delegateWriter;
    }

    /**
     * Every started element must have been ended first. Clearing the stack afterwards makes later
     * calls fail until startWriting runs again.
     */
    public void endWriting() throws IOException
    {
        checkState();

        if (!fTagNameStack.empty())
        {
            String tagName = (String) fTagNameStack.peek();
            throw new IllegalStateException("Cannot call endWriting. writeEndElement not called for tag: " + tagName);
        }

        fDelegateWriter.close();
        fTagNameStack = null;
    }

    /**
     * Resets all state, so the same instance can start a fresh document. A non-null header is
     * followed by the platform line separator.
     */
    public synchronized void startWriting(String header) throws IOException
    {
        fTagNameStack = new Stack();

        if (header != null)
        {
            fDelegateWriter.write(header);
            fDelegateWriter.write(System.getProperty("line.separator"));
        }

        fWroteStartElement = false;
        fClosedStartTag = false;
        fDepth = 0;
        fWroteElementContent = false;
    }

    public void writeAttribute(String name, String value) throws IOException
    {
        writeAttribute(name, value, false);
    }

    /**
     * A null value is written as an empty attribute unless ignoreEmpty skips it. Attributes are
     * accepted only while the start tag is still open, that is, before any content or child.
     * Example: writeStartElement("a") then writeAttribute("x", "1") emits `<a x="1"` and leaves it
     * open.
     */
    public void writeAttribute(String name, String value, boolean ignoreEmpty) throws IOException
    {
        checkState();

        fWroteElementContent = false;

        if (fTagNameStack.empty())
        {
            throw new IllegalStateException("Should have called writeStartElement before calling this method");
        }

        if (value == null)
            value = "";

        if (ignoreEmpty)
        {
            if (value.length() == 0)
                return;
        }

        String tagName = (String) fTagNameStack.peek();

        if (!fWroteStartElement)
        {
            writeWhiteSpace();
            fDelegateWriter.write("<");
            fDelegateWriter.write(tagName);

            fWroteStartElement = true;
        }
        else if (fClosedStartTag)
        {
            throw new IllegalStateException("Cannot write attributes for this element now: " + tagName);
        }

        fDelegateWriter.write(" ");
        fDelegateWriter.write(name);
        fDelegateWriter.write("=\"");
        writeNormalizedString(value);
        fDelegateWriter.write("\"");
    }

    public void writeElementContent(String content) throws IOException
    {
        checkState();

        if (fTagNameStack.empty())
        {
            throw new IllegalStateException("Should have called writeStartElement before calling this method");
        }

        String tagName = (String) fTagNameStack.peek();

        if (!fWroteStartElement)
        {
            writeWhiteSpace();
            fDelegateWriter.write("<");
            fDelegateWriter.write(tagName);
            fDelegateWriter.write(">");

            fWroteStartElement = true;
            fClosedStartTag = true;
        }
        else
        {
            if (!fClosedStartTag)
            {
                fDelegateWriter.write(">");
                fClosedStartTag = true;
            }
        }

        writeNormalizedString(content);

        fWroteElementContent = true;
    }

    /**
     * The name must match the innermost open element. Output depends on what was already written:
     * nothing gives an indented "<a/>", an open start tag with attributes gets "/>", and a closed
     * start tag gets "</a>", indented unless text content came just before it.
     */
    public void writeEndElement(String tagName) throws IOException
    {
        checkState();

        if (fTagNameStack.empty())
            throw new IllegalStateException("No corresponding call to writeStartElement");

        String openTagName = (String) fTagNameStack.peek();

        if (!openTagName.equals(tagName))
            throw new IllegalArgumentException("Expecting tag: " + openTagName);

        fTagNameStack.pop();

        if (!fWroteStartElement)
        {
            writeWhiteSpace();
            fDelegateWriter.write("<");
            fDelegateWriter.write(tagName);
            fDelegateWriter.write("/>");

            fWroteStartElement = true;
            fClosedStartTag = true;
        }
        else
        {
            if (!fClosedStartTag)
            {
                fDelegateWriter.write("/>");
                fClosedStartTag = true;
            }
            else
            {
                if (!fWroteElementContent)
                    writeWhiteSpace();

                fDelegateWriter.write("</");
                fDelegateWriter.write(tagName);
                fDelegateWriter.write(">");
            }
        }

        fWroteElementContent = false;

        // A line break and a depth decrement happen only while a parent is still open, so the root
        // end tag ends the output with no trailing newline. Afterwards the flags read "written and
        // closed", which also holds for the parent.
        if (!fTagNameStack.empty())
        {
            fDelegateWriter.write(System.getProperty("line.separator"));
            --fDepth;
        }
    }

    /**
     * Before pushing the new name, this finishes the parent's start tag. It writes "<parent>" in
     * full if nothing was written yet, or just ">" if attributes left it open, each followed by a
     * newline. If an earlier sibling already closed it, only the depth rises, because that
     * sibling's end wrote the newline. For the root nothing is finished and the depth stays 0.
     */
    public void writeStartElement(String tagName) throws IOException
    {
        checkState();

        if (!fTagNameStack.empty())
        {
            if (!fWroteStartElement)
            {
                String previousTagName = (String) fTagNameStack.peek();

                writeWhiteSpace();
                fDelegateWriter.write("<");
                fDelegateWriter.write(previousTagName);
                fDelegateWriter.write(">");
                fDelegateWriter.write(System.getProperty("line.separator"));

                ++fDepth;
            }
            else
            {
                if (!fClosedStartTag)
                {
                    fDelegateWriter.write(">");
                    fDelegateWriter.write(System.getProperty("line.separator"));

                    ++fDepth;
                }
                else
                {
                    ++fDepth;
                }
            }
        }

        fWroteElementContent = false;
        fWroteStartElement = false;
        fClosedStartTag = false;

        fTagNameStack.push(tagName);
    }

    // ------------------------------------------------------------------------
    // private methods
    private void checkState()
    {
        if (fTagNameStack == null)
            throw new IllegalStateException("startWriting not called!");
    }

    /**
     * Escapes markup characters and quotes so the text fits in both content and double-quoted
     * attributes. A null string writes nothing.
     */
    private void writeNormalizedString(String normalizedString) throws IOException
    {
        int len = (normalizedString != null) ? normalizedString.length() : 0;

        for (int i = 0; i < len; i++)
        {
            char c = normalizedString.charAt(i);
            switch (c)
            {
                case '<':
                {
                    fDelegateWriter.write("&lt;");
                    break;
                }

                case '>':
                {
                    fDelegateWriter.write("&gt;");
                    break;
                }

                case '&':
                {
                    fDelegateWriter.write("&amp;");
                    break;
                }

                case '"':
                {
                    fDelegateWriter.write("&quot;");
                    break;
                }

                // CR and LF are written as numeric references so a parser's attribute-value
                // normalization does not turn them into spaces. Example: '\n' becomes "&#10;".
                case '\r':
                case '\n':
                {
                    fDelegateWriter.write("&#");
                    fDelegateWriter.write(Integer.toString(c));
                    fDelegateWriter.write(';');
                    break;
                }

                default:
                {
                    fDelegateWriter.write(c);
                }
            }
        }
    }

    /**
     * Example: depth 2 writes four spaces.
     */
    private void writeWhiteSpace() throws IOException
    {
        for (int i = 0; i < fDepth; i++)
        {
            fDelegateWriter.write("  ");
        }
    }
}
